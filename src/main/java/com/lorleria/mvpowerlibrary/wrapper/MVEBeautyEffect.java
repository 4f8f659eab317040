/*
 * Holds a beauty file path, an id and a level as an MVEEffect. Equality and hashing use only the
 * path and the id, so two effects that differ only in level are equal. The copy methods keep the
 * id and replace the path, and the static factory converts the path with EvenSizeUtil.toAssetPath
 * before constructing.
 */
package com.lorleria.mvpowerlibrary.wrapper;

import android.support.annotation.NonNull;

import unnamed.DataCodec;
import unnamed.EvenSizeUtil;

public final class MVEBeautyEffect implements MVEEffect {

    private String mEffectName = "MVEBeautyEffect";

    private String mBeautyFilePath;

    private int mId;

    /**
     * Set to 0 by the two-argument constructor and ignored by equals and hashCode.
     */
    private int mLevel;

    public MVEBeautyEffect(String beautyFilePath, int id) {
        mBeautyFilePath = beautyFilePath;
        mId = id;
        mLevel = 0;
    }

    public MVEBeautyEffect(String beautyFilePath, int id, int level) {
        mBeautyFilePath = beautyFilePath;
        mId = id;
        mLevel = level;
    }

    public String getBeautyFilePath() {
        return mBeautyFilePath;
    }

    public int getId() {
        return mId;
    }

    public int getLevel() {
        return mLevel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof MVEBeautyEffect)) {
            return false;
        }
        MVEBeautyEffect other = (MVEBeautyEffect) o;
        // Level is not compared, which keeps equals consistent with hashCode.
        return DataCodec.isEqual(mBeautyFilePath, other.mBeautyFilePath) && mId == other.mId;
    }

    @Override
    public int hashCode() {
        int result = mBeautyFilePath != null ? mBeautyFilePath.hashCode() : 0;
        // A null path hashes as 0, so a null path with id 5 gives 5.
        return 31 * result + mId;
    }

    public MVEBeautyEffect copyByReplaceBeautyPath(String beautyFilePath) {
        // Keeps the id and level, so the copy equals this effect only when the new path matches
        // the current one.
        return new MVEBeautyEffect(beautyFilePath, mId, mLevel);
    }

    public MVEBeautyEffect copyByReplaceBeautyPath(String beautyFilePath, int level) {
        return new MVEBeautyEffect(beautyFilePath, mId, level);
    }

    public boolean isSameBeautyFile(MVEBeautyEffect other) {
        if (other == null) {
            return false;
        }
        return DataCodec.isEqual(this.mBeautyFilePath, other.getBeautyFilePath());
    }

    public boolean isSameBeautyId(MVEBeautyEffect other) {
        if (other == null) {
            return false;
        }

        return this.mId == other.mId;
    }

    public static MVEBeautyEffect createAssetBeautyEffect(@NonNull String beautyFilePath, @NonNull int id,
                                                          int level) {
        return new MVEBeautyEffect(EvenSizeUtil.toAssetPath(beautyFilePath), id, level);
    }


}
