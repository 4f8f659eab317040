package com.lorleria.mvpowerlibrary.wrapper.edit;

import android.graphics.Bitmap;

import com.lorleria.mvpowerlibrary.wrapper.MVESize;

/**
 * A watermark and where it goes, given for a reference frame size: the margin from the corner,
 * and the corner (2 = top-left; any other value = bottom-right).
 */
public final class MVEWaterMarkInfo {
    private final Bitmap mWaterMarkBitmap;
    private final MVESize mReferFrameSize;
    private final MVESize mReferMagin;
    private final int mPostion;

    public MVEWaterMarkInfo(Bitmap waterMarkBitmap, MVESize referFrameSize, MVESize referMagin, int postion) {
        mWaterMarkBitmap = waterMarkBitmap;
        mReferFrameSize = referFrameSize;
        mReferMagin = referMagin;
        mPostion = postion;
    }

    public Bitmap getWaterMarkBitmap() {
        return mWaterMarkBitmap;
    }

    public MVESize getReferFrameSize() {
        return mReferFrameSize;
    }

    public MVESize getReferMagin() {
        return mReferMagin;
    }

    public int getPostion() {
        return mPostion;
    }
}
