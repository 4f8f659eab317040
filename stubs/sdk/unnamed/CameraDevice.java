// Stand-in for the record engine's camera device: no camera is present here, so the device is never available and delivers no frames.
package unnamed;

import android.graphics.SurfaceTexture;

public class CameraDevice {
    private final int mCameraId;

    public CameraDevice(int cameraId) {
        mCameraId = cameraId;
    }

    public void bindPreview(SurfaceTexture surfaceTexture, SurfaceTexture.OnFrameAvailableListener listener) {
    }

    public boolean isAvailable() {
        return false;
    }

    public int getCameraId() {
        return mCameraId;
    }

    public int getOrientation() {
        return mCameraId == 1 ? 270 : 90;
    }

    public boolean isMirrored() {
        return mCameraId == 1;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public int getTextureId() {
        return -1;
    }

    public void release() {
    }
}
