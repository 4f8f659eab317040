// Stand-in for the SenseAR SDK's per-client render hooks: keeps the ad listeners and tells the native-ad listener when such a material starts and ends.
package com.sensetime.sensear;

abstract class RenderCallbacks {
    protected SenseArMaterialRender.CptMaterialRenderListener cptListener;
    protected SenseArMaterialRender.NsAdRenderListener nsAdListener;
    private SenseArMaterial shownMaterial;

    void onClientStart() {
    }

    void onClientStop() {
    }

    void onInitGLResource() {
    }

    void onReleaseGLResource() {
    }

    void prepareMaterial(SenseArMaterialRender render, SenseArMaterial material) {
    }

    boolean shouldApplyMaterial(SenseArMaterialRender render, byte[] imageData) {
        return true;
    }

    void onActionInfo(SenseArActionInfo[] actionInfos) {
    }

    void onRenderResult(SenseArMaterialRender render, SenseArMaterialRender.RenderStatus status) {
    }

    void onMaterialSet(SenseArMaterial material) {
        if (nsAdListener != null && shownMaterial instanceof SenseArNsAdMaterial) {
            nsAdListener.onEndRender((SenseArNsAdMaterial) shownMaterial);
        }
        shownMaterial = material;
        if (nsAdListener != null && material instanceof SenseArNsAdMaterial) {
            nsAdListener.onBeginRender((SenseArNsAdMaterial) material);
        }
    }

    void setCptMaterialRenderListener(SenseArMaterialRender.CptMaterialRenderListener listener) {
        cptListener = listener;
    }

    void setNsAdRenderListener(SenseArMaterialRender.NsAdRenderListener listener) {
        nsAdListener = listener;
    }
}
