// Stand-in for the record engine's GL beauty/filter/sticker scene (a renderer, not rebuilt): keeps the chosen filter, sticker and beauty effect and passes textures through unchanged.
package unnamed;

import android.content.Context;

import com.lorleria.mvpowerlibrary.sensearimpl.display.cameradisplay.CameraDisplaySingleInput;
import com.lorleria.mvpowerlibrary.wrapper.MVEBeautyEffect;
import com.lorleria.mvpowerlibrary.wrapper.MVECameraTheme;
import com.lorleria.mvpowerlibrary.wrapper.MVEFilter;
import com.lorleria.mvpowerlibrary.wrapper.MVESticker;

public class BeautyCameraScene {
    private final MVEFilter mDefaultFilter;
    private MVEFilter mFilter;
    private MVESticker mSticker;
    private MVEBeautyEffect mBeautyEffect;

    public BeautyCameraScene(CameraDisplaySingleInput display, MVEFilter defaultFilter, MVECameraTheme theme) {
        mDefaultFilter = defaultFilter;
        mFilter = defaultFilter;
    }

    public void init(Context context) {
    }

    public void setFilter(MVEFilter filter) {
        mFilter = filter;
    }

    public MVEFilter getFilter() {
        return mFilter;
    }

    public MVEFilter getDefaultFilter() {
        return mDefaultFilter;
    }

    public void setSticker(MVESticker sticker) {
        mSticker = sticker;
    }

    public void clearSticker() {
        mSticker = null;
    }

    public void setBeautyEffect(MVEBeautyEffect effect) {
        mBeautyEffect = effect;
    }

    public void prepare(int width, int height, int orientation, boolean mirror, boolean flipHorizontal) {
    }

    public int processTexture(int textureId, int width, int height) {
        return textureId;
    }

    public void reset() {
    }

    public void release() {
    }
}
