/*
 * Edits the video layout of a costar project. It changes the scene path, ratio and mode through
 * changeDisplayModel, starts and undoes pressable video actions, and exposes the edit infos and
 * the current costar model. cancel and save end the session.
 */
package com.lorleria.mvpowerlibrary.wrapper.edit;

import android.support.annotation.NonNull;

import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelCostar;

import evmetia.veenginev4.scene.MScene;

public interface MVEEditVideoSessionXKX {

    /**
     * 更换显示模式
     * @param costarScenePath
     * @param outputRatioX
     * @param outputRatioY
     * @param scene_mode
     */
    void changeDisplayModel(String costarScenePath,int outputRatioX,int outputRatioY,MScene.SCENE_MODE scene_mode);
    MVEPressableVideoAction startPressableVideo(@NonNull MVEPressableVideo videoSrc,int pressId);
    boolean undoPressableVideo();

    void cancel();
    void save();

    boolean isChanged();
    int getVideoEditInfoCount();
    MVEVideoEditInfo getVideoEffectEditInfo(int index);
    MVEWorkModelCostar getWorkCostarModel();
}
