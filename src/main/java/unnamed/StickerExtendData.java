package unnamed;

import com.google.gson.JsonObject;
import com.lorleria.mvpowerui.dataservice.net2.data.StickerExtendInfo;

/** The extra data of an extended sticker: its extend info, and the costume data once loaded. */
public class StickerExtendData {
    private final StickerExtendInfo extendInfo;
    private JsonObject data;

    public StickerExtendData(StickerExtendInfo extendInfo) {
        this.extendInfo = extendInfo;
    }

    public StickerExtendInfo getExtendInfo() {
        return extendInfo;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    public boolean isLoaded() {
        return data != null;
    }
}
