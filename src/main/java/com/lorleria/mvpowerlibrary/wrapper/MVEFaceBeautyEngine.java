/*
 * Declares the face-beauty engine contract. requestBuildRender returns a long handle that
 * getRenderOnGLThread takes back to obtain a render, while beauty parameters and the sticker each
 * pair a setter with a getter for the current value.
 */
package com.lorleria.mvpowerlibrary.wrapper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface MVEFaceBeautyEngine {

    long requestBuildRender(@NonNull MVESize renderSize, boolean fullRealTimeFilterRender);
    MVEBufferTextureRender getRenderOnGLThread(long renderHandle);
    void releaseRender();

    void setFaceBeautyParameters(@NonNull MVEFaceBeautyParameters parameters);
    MVEFaceBeautyParameters getCurFaceBeautyParameters();

    boolean isStickerBelongTo(@NonNull MVESticker sticker);

    void setSticker(@Nullable MVESticker sticker, @Nullable MVEMaterialApplyListener listener);
    MVESticker getCurSticker();
}
