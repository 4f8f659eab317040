// Stand-in for the SenseAR SDK's broadcaster render hooks: a material is applied only on a frame that has image data.
package com.sensetime.sensear;

class BroadcasterRender extends RenderCallbacks {
    @Override
    boolean shouldApplyMaterial(SenseArMaterialRender render, byte[] imageData) {
        return imageData != null;
    }
}
