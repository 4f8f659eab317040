/*
 * Holds a music work model (base type 2): a music file path, a cut start time, optional rhythm
 * point positions and optional lyric info. It also carries costar fields, which hold an empty path
 * and a zero ratio until setCostarParams fills them. The cut start time and the costar fields are
 * the mutable state. The copy methods build new instances and then reapply the costar fields.
 * getMusicLyricInfoAfterCut shifts the lyrics by the cut start time. equals and
 * isSameAudioPlayInfo compare two models at two different depths.
 */
package com.lorleria.mvpowerlibrary.wrapper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import unnamed.DataCodec;

public final class MVEWorkModelMusic extends MVEWorkModel {

    private String mMusicPath;
    private int mCutStartTimeMS;

    /*特写特征数据*/
    private String mCostarScenePath;
    private int mOutputRatioX;
    private int mOutputRatioY;

    /*音乐节奏点数据*/
    private List<Integer> mMusicRhythmPositions;
    private MVEMusicLyricInfo mMusicLyricInfo;


    public MVEWorkModelMusic(@NonNull String musicPath) {
        // This constructor gives a cut start and duration of 0 and no rhythm points or lyrics.
        this(musicPath, 0, 0, null, null);
    }

    public MVEWorkModelMusic(@NonNull String musicPath, int cutStartTimeMS, int durationMS, @Nullable List<Integer> musicRhythmPositions) {
        this(musicPath, cutStartTimeMS, durationMS, musicRhythmPositions,null);
    }

    public MVEWorkModelMusic(@NonNull String musicPath, int cutStartTimeMS, int durationMS, @Nullable List<Integer> musicRhythmPositions,@Nullable MVEMusicLyricInfo musicLyricInfo) {
        super(2, durationMS);
        mMusicPath = musicPath;
        mCutStartTimeMS = cutStartTimeMS;
        mMusicRhythmPositions = musicRhythmPositions;
        mMusicLyricInfo = musicLyricInfo;

        // Every constructor resets the costar fields to an empty path and a 0:0 ratio, so a model
        // built here has no costar data until setCostarParams is called.
        mCostarScenePath = "";
        mOutputRatioX = 0;
        mOutputRatioY = 0;

    }

    /**
     * 配置Costar需求用到的字段
     * @param costarScenePath
     * @param outputRatioX
     * @param outputRatioY
     */
    public void setCostarParams(String costarScenePath, int outputRatioX, int outputRatioY) {
        // These three fields can be overwritten at any time; each call replaces all three
        // together.
        mCostarScenePath = costarScenePath;
        mOutputRatioX = outputRatioX;
        mOutputRatioY = outputRatioY;
    }

    public String getCostarScenePath() {return mCostarScenePath;}
    public int getOutputRatioX() {return mOutputRatioX;}
    public int getOutputRatioY() {return mOutputRatioY;}

    public String getMusicPath() {
        return mMusicPath;
    }

    public void setCutStartTimeMS(int cutStartTimeMS){
        mCutStartTimeMS = cutStartTimeMS;
    }

    public int getCutStartTimeMS() {
        return mCutStartTimeMS;
    }

    public int getCutDurationMS() {
        // Returns the duration that the constructor handed to the base class.
        return getMaxRecordDurationMS();
    }

    public List<Integer> getMusicRhythmPositions() {
        // A null list becomes an empty list, so callers can iterate without a null check.
        if (mMusicRhythmPositions == null) {
            return Collections.emptyList();
        }
        // This is a read-only view, not a copy, so later changes to the list passed to the
        // constructor still show through it.
        return Collections.unmodifiableList(mMusicRhythmPositions);
    }

    public MVEMusicLyricInfo getMusicLyricInfo() {return mMusicLyricInfo;};


    //lyric和music在同一时间线上面，当音乐发生裁剪的时候需要把歌词进行一个对齐操作。执行此方法即可得到裁剪后的歌词。
    public MVEMusicLyricInfo getMusicLyricInfoAfterCut() {
        if (mMusicLyricInfo != null) {
            // For example, a cut start of 5000 ms passes 5000 to createByOffsetTime; the result is
            // null when no lyric info was given.
            return mMusicLyricInfo.createByOffsetTime(mCutStartTimeMS);
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o))
            return false;
        if (o == null)
            return false;
        if (!(o instanceof MVEWorkModelMusic))
            return false;

        MVEWorkModelMusic model = (MVEWorkModelMusic) o;
        // The checks run in this order: base state, music path, cut start time, rhythm points,
        // then lyrics. The costar fields are not compared.
        if (!DataCodec.isSameText(mMusicPath, model.mMusicPath))
            return false;

        if (mCutStartTimeMS != model.mCutStartTimeMS)
            return false;

        // Both lists present are compared by content; otherwise they match only if both are null.
        if ((mMusicRhythmPositions != null && model.mMusicRhythmPositions != null)) {
            if(!mMusicRhythmPositions.equals(model.mMusicRhythmPositions))
                return false;
        } else
        if (mMusicRhythmPositions != model.mMusicRhythmPositions)
            return false;

        // The same null rule applies to lyric info: both null counts as equal, and exactly one
        // null makes the models unequal.
        if ((mMusicLyricInfo != null && model.mMusicLyricInfo != null)) {
            if(!mMusicLyricInfo.equals(model.mMusicLyricInfo))
                return false;
        } else
        if (mMusicLyricInfo != model.mMusicLyricInfo)
            return false;
        return true;
    }

    ///////////////////////////
    // 通过复制进行替换
    public MVEWorkModelMusic copyByReplaceCutStartTime(int newCutTimeMS) {
        // The copy carries the lyric info and costar params along with the rhythm points.
        MVEWorkModelMusic copy = new MVEWorkModelMusic(mMusicPath, newCutTimeMS, getCutDurationMS(), mMusicRhythmPositions, mMusicLyricInfo);
        // This call is needed because the constructor resets the costar fields; without it the
        // copy would lose the scene path and ratio.
        copy.setCostarParams(mCostarScenePath, mOutputRatioX, mOutputRatioY);
        return copy;
    }

    public MVEWorkModelMusic copyByReplaceCutStartTime(int newCutTimeMS, int durationMS) {
        // Unlike the one-argument overload, this copy takes a new duration instead of keeping the
        // current one.
        MVEWorkModelMusic copy = new MVEWorkModelMusic(mMusicPath, newCutTimeMS, durationMS, mMusicRhythmPositions, mMusicLyricInfo);
        copy.setCostarParams(mCostarScenePath, mOutputRatioX, mOutputRatioY);
        return copy;
    }

    /**
     * 判断是否具有相同的音频播放信息(音频路径+裁剪起始时间)
     * @param model
     * @return
     */
    public boolean isSameAudioPlayInfo(MVEWorkModelMusic model) {
        if (model == null)
            return false;

        // Duration, rhythm points, lyrics and costar fields are ignored, so two models with the
        // same path and cut start but different durations still match.
        if (DataCodec.isSameText(mMusicPath, model.getMusicPath())
                && mCutStartTimeMS == model.mCutStartTimeMS)
            return true;
        else
            return false;
    }

}
