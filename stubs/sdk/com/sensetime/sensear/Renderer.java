// Stand-in for the SenseAR SDK's client-side renderer link: a client can render once its renderer is ready.
package com.sensetime.sensear;

abstract class Renderer {
    abstract boolean isReady();
}
