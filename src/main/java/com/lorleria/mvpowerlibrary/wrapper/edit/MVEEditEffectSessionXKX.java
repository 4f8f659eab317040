package com.lorleria.mvpowerlibrary.wrapper.edit;

import com.lorleria.mvpowerlibrary.wrapper.MVETheme;

/**
 * Edits the effects of a project: pressable filter effects, the time effect and the theme. Changes
 * stay pending until save, and cancel drops them.
 */
public interface MVEEditEffectSessionXKX {
    MVEPressableAction startFilterEffect(MVEPressableEffect effect, int pressId);

    boolean undoFilterEffect();

    int getFilterEffectEditInfoCount();

    MVEFilterEffectEditInfo getFilterEffectEditInfo(int index);

    void changeTimeEffect(MVETimeEffect timeEffect);

    MVETimeEffect getCurTimeEffect();

    void setTheme(MVETheme theme);

    MVETheme getCurTheme();

    boolean isChanged();

    void save();

    void cancel();
}
