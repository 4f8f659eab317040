package unnamed;

import com.lorleria.mvpowerlibrary.wrapper.MVECameraTheme;
import com.lorleria.mvpowerlibrary.wrapper.MVEFilter;

/**
 * The engine's bundled default effects.
 */
public class EffectResources {
    public static String getAssetPath(String relativePath) {
        return EvenSizeUtil.toAssetPath(relativePath);
    }

    public static MVEFilter getDefaultFilter() {
        return MVEFilter.noEffectFilter();
    }

    /** With ghost images on, the camera starts on the plain filter instead of no filter. */
    public static MVEFilter getGhostImageDefaultFilter() {
        return EvenSizeUtil.getPlainFilterFile();
    }

    public static MVECameraTheme getDefaultCameraTheme() {
        return MVECameraTheme.noEffectTheme();
    }
}
