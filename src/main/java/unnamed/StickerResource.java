package unnamed;

/** A sticker package on the device. */
public class StickerResource {
    private final String path;

    public StickerResource(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
