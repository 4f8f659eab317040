package unnamed;

/**
 * What the camera display draws a costar (duet) video with: process takes the camera texture and
 * gives the composed frame.
 */
public abstract class CostarScene {
    public static class CostarResult {
        private final int mTextureId;
        private final int mWidth;
        private final int mHeight;

        public CostarResult(int textureId, int width, int height) {
            mTextureId = textureId;
            mWidth = width;
            mHeight = height;
        }

        public int getTextureId() {
            return mTextureId;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }

    public abstract void init();

    public abstract CostarResult process(int textureId, int surfaceWidth, int surfaceHeight, int cameraWidth,
                                         int cameraHeight);

    public abstract void release();
}
