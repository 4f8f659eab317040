package unnamed;

import com.lorleria.mvpowerlibrary.wrapper.MVETheme;

/** A theme recorded with the camera: its theme is given whole. */
public class CameraThemeItem extends CameraThemeBase {
    private final MVETheme theme;

    public CameraThemeItem(MVETheme theme) {
        this.theme = theme;
    }

    public MVETheme getTheme() {
        return theme;
    }

    @Override
    public boolean isCameraTheme() {
        return true;
    }
}
