/*
 * Read-only view of a sticker category, exposing its id, its name and an extra info string.
 */
package com.lorleria.mvpowerui.publish;

public interface MVUStickerCategoryInfo {
    String getId();

    String getName();

    String getExtendInfo();
}
