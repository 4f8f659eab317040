package unnamed;

/** A sticker that brings extra data: a costume material and its filter. */
public interface ExtendedSticker {
    StickerExtendData getExtendData();
}
