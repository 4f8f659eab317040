package com.lorleria.mvpowerlibrary.wrapper.edit;

/**
 * Settings for extracting an animated cover while saving; callers pass none.
 */
public final class MVEAnimateThumbExtractSetting {
}
