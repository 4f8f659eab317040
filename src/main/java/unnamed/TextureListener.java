package unnamed;

import java.nio.ByteBuffer;

/**
 * Receives what the camera display renders: each frame that goes to the recorder (onFrame, handed
 * on to onRecordFrame), and the recorder's own video and audio frames. Subclasses override the
 * ones they need.
 */
public abstract class TextureListener {
    public void onFrame(int textureId, long timeStampUS) {
        onRecordFrame(textureId, timeStampUS);
    }

    public void onRecordFrame(int textureId, long timeStampUS) {
    }

    public void onVideoFrame(int textureId, long timeStampUS) {
    }

    public void onAudioFrame(ByteBuffer data, long timeStampUS) {
    }

    public void onBuffer(ByteBuffer data, long timeStampUS) {
    }
}
