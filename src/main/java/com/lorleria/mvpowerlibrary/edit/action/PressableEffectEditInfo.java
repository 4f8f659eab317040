/*
 * Combines an effect with its placement on the timeline: the start time and duration are stored,
 * and the end is derived from them. getEffect returns the object itself because it already is an
 * effect.
 */
package com.lorleria.mvpowerlibrary.edit.action;

import com.lorleria.mvpowerlibrary.wrapper.edit.MVEFilterEffectEditInfo;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEPressableEffect;

public final class PressableEffectEditInfo extends EditPressableEffect implements MVEFilterEffectEditInfo {

    private int mStartTimeMS;
    private int mDurationMS;

    public PressableEffectEditInfo(int pressEffectId, String effectFilePath, int runtimeEffectId, int startTimeMS, int durationMS) {
        super(pressEffectId, effectFilePath, runtimeEffectId);
        mStartTimeMS = startTimeMS;
        mDurationMS = durationMS;
    }

    @Override
    public int getStartTimeMS() {
        return mStartTimeMS;
    }

    @Override
    public int getEndTimeMS() {
        // Computed rather than stored; for example, start 2000 with duration 1500 gives an end of
        // 3500.
        return mStartTimeMS + mDurationMS;
    }

    public int getDurationMS() {
        return mDurationMS;
    }

    @Override
    public MVEPressableEffect getEffect() {
        return this;
    }
}
