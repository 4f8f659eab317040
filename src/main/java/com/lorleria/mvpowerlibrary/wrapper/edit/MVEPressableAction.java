package com.lorleria.mvpowerlibrary.wrapper.edit;

/**
 * A pressable filter effect being applied while the user holds it; submit ends it.
 */
public interface MVEPressableAction {
    MVEFilterEffectEditInfo submit();
}
