// Stand-in for the SenseAR SDK's default client renderer link: ready while its client is the one the material service serves.
package com.sensetime.sensear;

public class ClientHelper extends Renderer {
    protected final SenseArClient parent;

    public ClientHelper(SenseArClient parent) {
        this.parent = parent;
    }

    @Override
    boolean isReady() {
        return parent != null && parent == SenseArMaterialService.shareInstance().getClient();
    }
}
