package com.lorleria.mvpowerlibrary.wrapper;

/**
 * The face-beauty settings that MVEConfigure hands to the face-beauty engine.
 */
public final class MVEFaceBeautyParameters {
}
