// Stand-in for the record engine's GL theme and lyrics scene (a renderer, not rebuilt): keeps the theme, lyrics and times and passes textures through unchanged.
package unnamed;

import android.content.Context;

import com.lorleria.mvpowerlibrary.sensearimpl.display.cameradisplay.CameraDisplaySingleInput;
import com.lorleria.mvpowerlibrary.wrapper.MVELrcRow;

import java.util.List;

public class ThemeCameraScene {
    private String mThemePath;
    private final String mSubtitleFilterPath;
    private List<MVELrcRow> mLrcRows;
    private boolean mLrcVisible;
    private int mLrcTimeMS;
    private int mThemeTimeMS;

    public ThemeCameraScene(CameraDisplaySingleInput display, String themePath, String subtitleFilterPath) {
        mThemePath = themePath;
        mSubtitleFilterPath = subtitleFilterPath;
    }

    public void init(Context context) {
    }

    public void setThemePath(String themePath) {
        mThemePath = themePath;
    }

    public void setLrcRows(List<MVELrcRow> rows) {
        mLrcRows = rows;
    }

    public void setLrcVisible(boolean visible) {
        mLrcVisible = visible;
    }

    public void seekLrcTime(int timeMS) {
        mLrcTimeMS = timeMS;
    }

    public void seekTheme(int timeMS) {
        mThemeTimeMS = timeMS;
    }

    public void prepare(int width, int height) {
    }

    public void resize(int width, int height) {
    }

    public int processTexture(int textureId, int width, int height, int timeMS) {
        return textureId;
    }

    public void release() {
    }
}
