/*
 * Read access to the listeners, the extra callback and the View of a player view, so a player
 * owner can fetch whatever listeners are currently held. In SystemVideoViewTexNew each getter
 * returns null until its listener is set and again after release.
 */
package com.daldevik.player.playimpl;

import android.media.MediaPlayer;
import android.view.View;

import com.lanveto.media.ACOSMediaPlayer;

public interface VideoViewCallbacks {
    ACOSMediaPlayer.DoingPrepareAsyncListener getOnDoingPrepareAsyncListener();

    MediaPlayer.OnPreparedListener getOnPreparedListener();

    MediaPlayer.OnBufferingUpdateListener getOnBufferingUpdateListener();

    MediaPlayer.OnCompletionListener getOnCompletionListener();

    MediaPlayer.OnErrorListener getOnErrorListener();

    MediaPlayer.OnInfoListener getOnInfoListener();

    MediaPlayer.OnSeekCompleteListener getOnSeekCompleteListener();

    MediaPlayer.OnVideoSizeChangedListener getOnVideoSizeChangedListener();

    ExtraCallBack getOnExtraCallBack();

    View getVideoView();
}
