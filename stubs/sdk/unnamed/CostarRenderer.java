// Stand-in for the record engine's costar (duet) video renderer (a renderer, not rebuilt): keeps the scene and the output ratio; draws nothing, so the camera frame passes through.
package unnamed;

import android.opengl.GLSurfaceView;

import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelCostar;

public class CostarRenderer {
    private final String mScenePath;
    private final int mRatioX;
    private final int mRatioY;

    private CostarRenderer(String scenePath, int ratioX, int ratioY) {
        mScenePath = scenePath;
        mRatioX = ratioX;
        mRatioY = ratioY;
    }

    public static CostarRenderer create(MVEWorkModelCostar workModel, GLSurfaceView surfaceView) {
        return new CostarRenderer(workModel.getCostarScenePath(), workModel.getOutputRatioX(), workModel.getOutputRatioY());
    }

    CostarScene.CostarResult render(int textureId, int cameraWidth, int cameraHeight) {
        return new CostarScene.CostarResult(textureId, cameraWidth, cameraHeight);
    }
}
