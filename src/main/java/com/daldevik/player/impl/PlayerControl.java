/*
 * Declares the control surface a player widget exposes on top of the base playimpl PlayerControl.
 * It covers listener registration with Player's callback types, video sizing, extras and the
 * render view. It also covers opening a URL with optional headers and bundle, and reading the play
 * state and status.
 */
package com.daldevik.player.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.daldevik.player.playimpl.ExtraCallBack;

import java.util.Map;

/*
 * 播放器控制接口
 */
public interface PlayerControl extends com.daldevik.player.playimpl.PlayerControl{

    void setOnBufferingUpdateListener(Player.OnBufferingUpdateListener listener);

    void setOnCompletionListener(Player.OnCompletionListener listener);

    void setOnErrorListener(Player.OnErrorListener listener);

    void setOnInfoListener(Player.OnInfoListener listener);

    void setOnPreparedListener(Player.OnPreparedListener listener);

    void setOnVideoSizeChangedListener(Player.OnVideoSizeChangedListener listener);

    void setVideoSize(int width, int height);

    void setVideoSize(int width, int height, boolean hacked);

    void setExtraCallback(ExtraCallBack back);

    void setExtras(Bundle extras);

    View getRenderView();

    void openVideo(String url, @Nullable Map<String,String> headers, @Nullable Bundle bundle);

    int getPlayState();

    public Bundle getExtras();

    public int getStatus();

}
