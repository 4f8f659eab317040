/*
 * Holds a pressable video's id, montage show type and runtime id, all fixed at construction.
 * PressableVideoEditInfo extends it with timing.
 */
package com.lorleria.mvpowerlibrary.edit.action;

import com.lorleria.mvpowerlibrary.wrapper.edit.MVEPressableVideo;

import evmetia.veenginev4.scene.MScene;

public class EditPressableVideo implements MVEPressableVideo {

    private int mPressVideId;
    private MScene.Montage_ShowType mVideoType;
    private int mRuntimeVideoId;

    /**
     * There is no validation: a null type and any id values are stored exactly as given.
     */
    public EditPressableVideo(int pressVideoId, MScene.Montage_ShowType videoType, int runtimeVideoId) {
        super();

        mPressVideId = pressVideoId;
        mVideoType = videoType;
        mRuntimeVideoId = runtimeVideoId;
    }

    @Override
    public MScene.Montage_ShowType getVideoType() {
        return mVideoType;
    }

    @Override
    public int getPressVideoId() {
        return mPressVideId;
    }

    public int getRuntimeVideoId() {
        return mRuntimeVideoId;
    }
}
