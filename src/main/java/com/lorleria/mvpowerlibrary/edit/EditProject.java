/*
 * Holds the state shared by editing projects: the source work model and a storyboard content
 * wrapper with storyboard and stream content. It also holds a raw source video frame size that
 * only subclasses set. The constructor stores the model in the storyboard and sets a volume of 1
 * on one audio track chosen by model type. The getters prefer the edited model kept in the
 * storyboard and fall back to the source model.
 */
package com.lorleria.mvpowerlibrary.edit;

import com.lorleria.mvpowerlibrary.edit.action.PressableEffectEditInfo;
import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerlibrary.wrapper.MVESize;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModel;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelCostar;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelMusic;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditProject;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditSession;

/**
 * 编辑工程
 *
 */
public abstract class EditProject implements MVEEditProject {
    private MVEWorkModel        mSourceWorkModel;
    private EditStoryboard.ContentWrapper mStoryboardContentWrapper;
    private MVESize mRawSrcVideoFrameSize;

    /**
     * 新建一个编辑器工程。
     */
    public EditProject(MVEWorkModel workModel) throws MVEException {
        mSourceWorkModel = workModel;

        mStoryboardContentWrapper = new EditStoryboard.ContentWrapper();
        mStoryboardContentWrapper.getStoryboardContent().setWorkModel(workModel);

        // Model type 1 starts with the Original track at full volume, and every other type starts
        // with MixMusic at 1.
        if (workModel.getModelType() == 1)
            mStoryboardContentWrapper.getStreamContent().setVolume(
                    MVEEditSession.AudioTrackType.Original, 1);
        else
            mStoryboardContentWrapper.getStreamContent().setVolume(
                    MVEEditSession.AudioTrackType.MixMusic, 1);
    }

    public MVEWorkModel getSourceWorkModel() {
        return mSourceWorkModel;
    }

    public MVEWorkModel getEditWorkModel() {
        // Whenever storyboard content exists, its costar model is returned even if that model is
        // null.
        if (mStoryboardContentWrapper.getStoryboardContent() != null) {
            return mStoryboardContentWrapper.getStoryboardContent().getWorkModelCostar();
        }
        return mSourceWorkModel;
    }

    public MVEWorkModelMusic getUpdatedMusicWorkModel() {
        // Only model type 1 yields a music work model; every other type returns null.
        if (getSourceWorkModel().getModelType() != 1)
            return null;

        return getStoryboardContent().getMusicWorkModel();
    }

    public EditStoryboard.ContentWrapper getStoryboardContentWrapper() {
        return mStoryboardContentWrapper;
    }

    public EditStoryboard.StoryboardContent getStoryboardContent() {
        return mStoryboardContentWrapper.getStoryboardContent();
    }

    public EditStoryboard.StreamContent getStreamContent() {
        return mStoryboardContentWrapper.getStreamContent();
    }

    public int getCurMaxRuntimeEffectId() {
        // The last pressable effect's runtime ID is taken as the current maximum, or 0 when there
        // is none.
        PressableEffectEditInfo pressInfo = getStoryboardContent().getLastPressableEffectEditInfo();
        if (pressInfo == null)
            return 0;
        else
            return pressInfo.getRuntimeEffectId();
    }

    public MVESize getRawSrcVideoFrameSize() {
        return mRawSrcVideoFrameSize;
    }

    public MVESize getCostarFrameRatio() {
        // Only model type 3 has a frame ratio; the edited costar model is preferred over the
        // source, and either one is cast to MVEWorkModelCostar.
        if (mSourceWorkModel.getModelType() == 3) {
            MVEWorkModel model = mStoryboardContentWrapper.getStoryboardContent().getWorkModelCostar();
            if (model == null)
                model = mSourceWorkModel;
            return ((MVEWorkModelCostar)model).getOutputFrameRatio();
        }
        return null;
    }

    /**
     * Stays null until a subclass calls this.
     */
    protected void setRawSrcVideoFrameSize(MVESize rawSrcVideoFrameSize) {
        mRawSrcVideoFrameSize = rawSrcVideoFrameSize;
    }
}
