package unnamed;

import com.yixia.videoeditor.base.MediaRecorder;

/** What the device offers the recorder. */
public class FieldBuilder {

    /** Face stickers are put on the front camera's picture, so they need one. */
    public static boolean isFacesSupported() {
        return MediaRecorder.isSupportFrontCamera();
    }
}
