/*
 * Holds a pressable effect's id, effect file path and runtime id. The id and path can be swapped
 * later, while the runtime id stays fixed from construction.
 */
package com.lorleria.mvpowerlibrary.edit.action;

import com.lorleria.mvpowerlibrary.wrapper.edit.MVEPressableEffect;

public class EditPressableEffect implements MVEPressableEffect {

    private int mPressEffectId;
    private String mEffectFilePath;
    private int mRuntimeEffectId;

    public EditPressableEffect(int pressEffectId, String effectFilePath, int runtimeEffectId) {
        super();

        mPressEffectId = pressEffectId;
        mEffectFilePath = effectFilePath;
        mRuntimeEffectId = runtimeEffectId;
    }

    @Override
    public String getEffectFilePath() {
        return mEffectFilePath;
    }

    @Override
    public int getPressEffectId() {
        return mPressEffectId;
    }

    public int getRuntimeEffectId() {
        return mRuntimeEffectId;
    }

    /**
     * Replaces the id and path together and leaves the runtime id unchanged.
     */
    public void updateAssertEffect(int effectId , String effectPath){
        mEffectFilePath = effectPath;
        mPressEffectId = effectId;
    }
}
