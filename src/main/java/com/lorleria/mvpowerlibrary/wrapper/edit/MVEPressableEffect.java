/*
 * Describes an effect with a press id and an effect file path.
 */
package com.lorleria.mvpowerlibrary.wrapper.edit;

import com.lorleria.mvpowerlibrary.wrapper.MVEEffect;

public interface MVEPressableEffect extends MVEEffect {
    int getPressEffectId();
    String getEffectFilePath();
}
