// Stand-in for the record engine's GL filter pass (a renderer, not rebuilt): passes the texture through, and hands the same texture on for display and recording.
package unnamed;

import com.lorleria.mvpowerlibrary.sensearimpl.display.cameradisplay.CameraDisplaySingleInput;
import com.sensetime.sensear.detectResult.SenseArDetectResult;

public class FilterTextureProcessor {
    public FilterTextureProcessor(CameraDisplaySingleInput display) {
    }

    public int processFilter(int textureId, int inputWidth, int inputHeight, int outputWidth, int outputHeight) {
        return textureId;
    }

    /** Returns {display texture, record texture}. */
    public int[] processOther(int textureId, int inputWidth, int inputHeight, int outputWidth, int outputHeight,
                              SenseArDetectResult detectResult, boolean mirror, Object extra, int cameraId) {
        return new int[]{textureId, textureId};
    }
}
