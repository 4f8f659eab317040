package unnamed;

/** A sticker whose package is downloaded on first use. */
public class DownloadableSticker extends StickerItem {
    public DownloadableSticker(String id, int type) {
        super(id, type);
    }
}
