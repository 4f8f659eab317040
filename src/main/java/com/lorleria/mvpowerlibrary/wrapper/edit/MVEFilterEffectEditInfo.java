package com.lorleria.mvpowerlibrary.wrapper.edit;

/**
 * A pressable filter effect as it was applied: the effect and the span of the video it covers.
 */
public interface MVEFilterEffectEditInfo {
    int getStartTimeMS();

    int getEndTimeMS();

    MVEPressableEffect getEffect();
}
