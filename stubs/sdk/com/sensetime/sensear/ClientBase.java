// Stand-in for the SenseAR SDK's client base: the hooks the renderer calls on the configured client.
package com.sensetime.sensear;

abstract class ClientBase {
    abstract void setFrameCount(int frameCount);

    abstract void recordAction(SenseArActionInfo actionInfo, SenseArMaterial material);

    abstract void onMaterialChanged(SenseArMaterial prevMaterial, SenseArMaterial currentMaterial);
}
