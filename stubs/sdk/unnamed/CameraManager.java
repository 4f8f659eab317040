// Stand-in for the record engine's camera manager: keeps which camera (0 back, 1 front) is open over the CameraDevice stand-in.
package unnamed;

import android.content.Context;

import com.lorleria.mvpowerlibrary.wrapper.MVECameraSetting;

public class CameraManager {
    private CameraDevice mCurrent;
    private boolean mMicroMovieModel;

    public CameraManager(Context context, MVECameraSetting cameraSetting) {
    }

    public CameraDevice openCamera(int cameraId) {
        mCurrent = new CameraDevice(cameraId);
        return mCurrent;
    }

    public CameraDevice getCurrentCamera() {
        return mCurrent;
    }

    /** Closes the open camera and returns it, or null when none was open. */
    public CameraDevice releaseCamera() {
        CameraDevice device = mCurrent;
        mCurrent = null;
        return device;
    }

    public CameraDevice switchCamera(boolean microMovieModel) {
        mMicroMovieModel = microMovieModel;
        return openCamera(isFrontCamera() ? 0 : 1);
    }

    public boolean isFrontCamera() {
        return mCurrent != null && mCurrent.getCameraId() == 1;
    }

    public void setMicroMovieModel(boolean microMovieModel) {
        mMicroMovieModel = microMovieModel;
    }

    public void setFocus(float x, float y) {
    }
}
