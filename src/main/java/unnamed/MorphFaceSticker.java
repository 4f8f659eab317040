package unnamed;

import com.lorleria.mvpowerlibrary.wrapper.MVESticker;

/**
 * A face-morph sticker: the face image to take and the one to morph it into.
 */
public interface MorphFaceSticker extends MVESticker {
    String getSourceFace();

    String getTargetFace();
}
