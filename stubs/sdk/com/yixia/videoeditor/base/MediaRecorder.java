// Stand-in for the recorder SDK's camera recorder (native camera and encoder, not rebuilt): only
// the camera query that the record view makes, answered from the platform's camera list.
package com.yixia.videoeditor.base;

import android.hardware.Camera;

public class MediaRecorder {

    /** True when the device has a front-facing camera. */
    public static boolean isSupportFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }
}
