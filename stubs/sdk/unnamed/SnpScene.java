// Stand-in for the record engine's GL AR animation scene (a renderer, not rebuilt): keeps the AR models set on it and passes textures through.
package unnamed;

import android.content.Context;

import com.sensetime.sensear.detectResult.SenseArDetectResult;

import evmetia.veenginev4.scene.SNPAnimationItems;

public class SnpScene {
    public static class AnimationModels {
        private SNPAnimationItems mItems;
        private String mArPath;

        public void setModels(SNPAnimationItems items, String arPath) {
            mItems = items;
            mArPath = arPath;
        }
    }

    private final AnimationModels mAnimationItems = new AnimationModels();

    public SnpScene(Context context) {
    }

    public AnimationModels getAnimationItems() {
        return mAnimationItems;
    }

    public int processFace(int textureId, int width, int height, boolean mirror, SenseArDetectResult detectResult) {
        return textureId;
    }
}
