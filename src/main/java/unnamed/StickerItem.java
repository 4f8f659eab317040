package unnamed;

/** A sticker of the preview screen's sticker lists. */
public class StickerItem {
    private final String id;
    private final int type;

    public StickerItem(String id, int type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public boolean isNone() {
        return id == null;
    }
}
