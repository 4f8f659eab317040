// Stand-in for the record engine's GL face-morph scene (a renderer, not rebuilt): keeps the two faces and passes textures through.
package unnamed;

import android.content.Context;

import com.sensetime.sensear.detectResult.SenseArDetectResult;

public class MorphFaceScene {
    private String mSourceFace;
    private String mTargetFace;

    public void load(Context context, String sourceFace, String targetFace) {
        mSourceFace = sourceFace;
        mTargetFace = targetFace;
    }

    public int process(int textureId, int width, int height, SenseArDetectResult detectResult) {
        return textureId;
    }
}
