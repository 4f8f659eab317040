/*
 * Follows the same flow as the filter action, but for pressable videos. start resumes playback and
 * adds the video. undo pauses and removes the most recently added video. submit pauses and commits
 * the video with the allowed minimum interval, returning the resulting video edit info.
 */
package com.lorleria.mvpowerlibrary.edit.action;

import com.lorleria.mvpowerlibrary.wrapper.edit.MVEPressableVideoAction;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEVideoEditInfo;

import unnamed.EditStoryboardPlayer;

public class VideoAction extends EditAction implements MVEPressableVideoAction {

    private EditAction.Context mActionContext;
    private EditPressableVideo mVideo;
    private int mAllowedMinIntervalMS;

    /**
     * Without a video, start returns false and leaves the player untouched; the interval defaults
     * to 0 ms.
     */
    public VideoAction(EditAction.Context actionContext) {
        this(actionContext, null, 0);
    }

    public VideoAction(EditAction.Context actionContext, EditPressableVideo video, int allowedMinIntervalMS) {
        super();

        mActionContext = actionContext;
        mVideo = video;
        mAllowedMinIntervalMS = allowedMinIntervalMS;
    }

    public boolean start() {
        if (mActionContext == null || mVideo == null) {
            return false;
        }

        EditStoryboardPlayer player = getEditStoryboardPlayer();
        player.startPlay();
        return player.addPressableVideo(mVideo);
    }

    /**
     * undo and submit skip the null checks that start makes, so a null context throws
     * NullPointerException in getEditStoryboardPlayer.
     */
    public boolean undo() {
        EditStoryboardPlayer player = getEditStoryboardPlayer();
        player.pausePlay();
        return player.removeLastPressableVideo();
    }

    @Override
    public MVEVideoEditInfo submit() {
        EditStoryboardPlayer player = getEditStoryboardPlayer();
        player.pausePlay();
        return player.submitPressableVideo(mVideo, mAllowedMinIntervalMS);
    }

    private EditStoryboardPlayer getEditStoryboardPlayer() {
        return mActionContext.getEditStoryboardPlayer();
    }
}
