/*
 * Combines a pressable video with its placement in video time: the start and duration are stored,
 * and the end is derived. getPressVideo returns this object because the class extends the
 * pressable video.
 */
package com.lorleria.mvpowerlibrary.edit.action;

import com.lorleria.mvpowerlibrary.wrapper.edit.MVEPressableVideo;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEVideoEditInfo;

import evmetia.veenginev4.scene.MScene;

public final class PressableVideoEditInfo extends EditPressableVideo implements MVEVideoEditInfo {

    private int mStartVideoTimeMS;
    private int mDurationVideoMS;

    public PressableVideoEditInfo(int pressVideoId, MScene.Montage_ShowType videoType, int runtimeVideoId, int startVideoTimeMS, int durationVideoMS) {
        super(pressVideoId, videoType, runtimeVideoId);
        mStartVideoTimeMS = startVideoTimeMS;
        mDurationVideoMS = durationVideoMS;
    }

    @Override
    public int getStartVideoTimeMS() {
        return mStartVideoTimeMS;
    }

    @Override
    public int getEndVideoTimeMS() {
        // For example, start 1000 with duration 4000 yields an end of 5000. Nothing here keeps the
        // duration nonnegative.
        return mStartVideoTimeMS + mDurationVideoMS;
    }

    public int getDurationMS() {
        return mDurationVideoMS;
    }

    @Override
    public MVEPressableVideo getPressVideo() {
        return this;
    }
}
