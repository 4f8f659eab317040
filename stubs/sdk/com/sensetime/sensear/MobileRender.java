// Stand-in for the SenseAR SDK's phone and short-video render hooks: a material is applied at once.
package com.sensetime.sensear;

class MobileRender extends RenderCallbacks {
}
