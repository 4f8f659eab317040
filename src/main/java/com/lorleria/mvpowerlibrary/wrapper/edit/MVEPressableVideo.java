/*
 * Describes a pressable video by its press id and show type.
 */
package com.lorleria.mvpowerlibrary.wrapper.edit;

import evmetia.veenginev4.scene.MScene;

public interface MVEPressableVideo{
    int getPressVideoId();
    MScene.Montage_ShowType getVideoType();
}
