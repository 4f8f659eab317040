// Stand-in for the record engine's GL screen drawer (a renderer, not rebuilt): tracks only whether it was initialised.
package unnamed;

import java.nio.FloatBuffer;

public class ImageInputRender {
    private boolean mInitialized;

    public void init() {
        mInitialized = true;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public void render(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
    }

    public void release() {
        mInitialized = false;
    }
}
