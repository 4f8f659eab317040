package com.lorleria.mvpowerui.dataservice.info;

/**
 * Outcome of loading an info list (filters, themes, effects, stickers).
 */
public enum InfoRequestResult {
    Success,
    NetworkInvalid,
    Failed
}
