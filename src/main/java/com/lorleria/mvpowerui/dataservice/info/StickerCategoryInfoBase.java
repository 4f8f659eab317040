package com.lorleria.mvpowerui.dataservice.info;

/** A sticker category of the preview screen's sticker lists. */
public class StickerCategoryInfoBase {
    private final String categoryId;

    public StickerCategoryInfoBase(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
