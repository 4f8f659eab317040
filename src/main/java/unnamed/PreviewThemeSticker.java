package unnamed;

import com.lorleria.mvpowerlibrary.wrapper.MVESticker;

/**
 * A sticker that shows a camera theme over the preview.
 */
public interface PreviewThemeSticker extends MVESticker {
    String getThemePath();
}
