/*
 * Drives a press-and-hold filter effect through the storyboard player taken from the shared
 * context. start resumes playback and adds the effect. undo pauses and removes the most recently
 * added effect. submit pauses and commits the effect with the allowed minimum interval, returning
 * the player's resulting edit info.
 */
package com.lorleria.mvpowerlibrary.edit.action;

import com.lorleria.mvpowerlibrary.wrapper.edit.MVEFilterEffectEditInfo;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEPressableAction;

import unnamed.EditStoryboardPlayer;

public class FilterEffectAction extends EditAction implements MVEPressableAction {

    private EditAction.Context mActionContext;
    private EditPressableEffect mFilterEffect;
    private int mAllowedMinIntervalMS;

    /**
     * With no effect and a 0 ms interval, start returns false without touching the player.
     */
    public FilterEffectAction(EditAction.Context actionContext) {
        this(actionContext, null, 0);
    }

    public FilterEffectAction(EditAction.Context actionContext, EditPressableEffect filterEffect, int allowedMinIntervalMS) {
        super();

        mActionContext = actionContext;
        mFilterEffect = filterEffect;
        mAllowedMinIntervalMS = allowedMinIntervalMS;
    }

    public boolean start() {
        if (mActionContext == null || mFilterEffect == null) {
            return false;
        }

        EditStoryboardPlayer player = getEditStoryboardPlayer();
        player.startPlay();
        return player.addPressableEffect(mFilterEffect);
    }

    /**
     * Unlike start, undo and submit skip the null checks. A null context throws
     * NullPointerException in getEditStoryboardPlayer, and submit passes a null effect on to the
     * player as is.
     */
    public boolean undo() {
        EditStoryboardPlayer player = getEditStoryboardPlayer();
        player.pausePlay();
        return player.removeLastPressableEffect();
    }

    @Override
    public MVEFilterEffectEditInfo submit() {
        EditStoryboardPlayer player = getEditStoryboardPlayer();
        player.pausePlay();
        return player.submitPressableEffect(mFilterEffect, mAllowedMinIntervalMS);
    }

    private EditStoryboardPlayer getEditStoryboardPlayer() {
        return mActionContext.getEditStoryboardPlayer();
    }
}
