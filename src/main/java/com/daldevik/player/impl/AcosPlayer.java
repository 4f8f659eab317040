/*
 * Adapts ACOSMediaPlayer to the Player contract. Instances come only from AcosPlayerBuilder, which
 * sets network-dependent connect and read timeouts and the hardware-decode switch before handing
 * the player out. One PlayerEventListener built around this instance receives every engine
 * callback. bindListeners registers it at construction and again after release. The lock and
 * released flag stop setDisplay from touching the engine once release has begun. Transport and
 * query methods call the engine directly, and the queries turn IllegalStateException into false or
 * 0.
 */
package com.daldevik.player.impl;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.lanveto.media.ACOSMediaPlayer;

import java.util.Map;

import video.yixia.tv.playcorelib.util.NetworkUtils;
import video.yixia.tv.playcorelib.util.PlayerConfig;
import video.yixia.tv.playcorelib.util.PlayerLog;

public class AcosPlayer extends AbstractPlayer {

    /**
     * Owned engine that every Player call forwards to; the nested builder also configures it
     * directly through this field.
     */
    private final ACOSMediaPlayer player;
    /**
     * Single callback sink passed to every set*Listener call in bindListeners.
     */
    private final PlayerEventListener listener;

    private final Object lock = new Object();

    /**
     * Set by release and checked under the lock in setDisplay, so a holder is not attached to a
     * released engine.
     */
    private boolean released;

    private AcosPlayer() {
        synchronized (lock) {
            player = new ACOSMediaPlayer();
        }
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        listener = new PlayerEventListener(this);
        bindListeners();
    }

    @Override
    public int getDecodeType() {
        // Returns 3 when the engine reports hardware decode as 1, otherwise 2.
        return player.isHardWareDecode() == 1 ? 3 : 2;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // A null holder is ignored rather than forwarded, so removing the surface has to go
        // through detachSurface.
        if (sh == null) {
            return;
        }
        synchronized (lock) {
            if (!released) {
                player.setDisplay(sh);
                // Engine messages are unblocked once a display is set; detachSurface blocks them
                // again.
                player.blockMessage(false);
            }
        }
    }

    @Override
    public void setSurface(Surface surface) {
        attachSurface(surface);
    }

    @Override
    public void detachSurface() {
        // Pairs with attachSurface and setDisplay, which unblock messages; this path detaches and
        // then blocks them.
        player.detachSurface();
        player.blockMessage(true);
    }

    @Override
    public void attachSurface(@NonNull Surface surface) {
        // Guards against null despite the annotation: nothing is attached and the message-block
        // state is left as it was.
        if (surface == null) {
            return;
        }
        player.attachSurface(surface);
        player.blockMessage(false);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        // The data source is set before any headers. Each header pair is then passed to the engine
        // in its own call, and a null or empty map adds none.
        player.setDataSource(context, uri);
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> item : headers.entrySet()) {
                if (PlayerLog.isEnabled()) {
                    PlayerLog.log("labPlayer", "header", item.getKey() + " : " + item.getValue());
                }
                player.setHeaders(item.getKey(), item.getValue());
            }
        }
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        // An IllegalStateException from the engine is printed and reported as not playing, so
        // callers can poll in any state.
        try {
            final boolean result = player.isPlaying();
            return result;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void seekTo(int ms) {
        player.seekTo(ms);
    }

    @Override
    public long getCurrentPosition() {
        try {
            // Same pattern as isPlaying: an IllegalStateException yields 0, so 0 can also mean the
            // position could not be read.
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        try {
            return player.getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void release() {
        // The flag is raised before the engine is released so setDisplay stops forwarding.
        // Listeners are then reset, and this instance's listener is bound again.
        synchronized (lock) {
            released = true;
            player.release();
        }
        resetListeners();
        bindListeners();
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public void setVolume(boolean mute) {
        // Muted maps to 0 and unmuted to 100 on both channels; SystemPlayer uses 1.0 for unmuted.
        float volume;
        if (mute) {
            volume = 0.0F;
        } else {
            volume = 100.0F;
        }
        player.setVolume(volume, volume);
    }

    /**
     * Routes every engine callback to the one listener, including the ACOS-specific extra
     * callback.
     */
    private void bindListeners() {
        player.setOnPreparedListener(listener);
        player.setOnBufferingUpdateListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnVideoSizeChangedListener(listener);
        player.setOnErrorListener(listener);
        player.setOnInfoListener(listener);
        player.setExtraCallBack(listener);
    }

    /**
     * Builds a configured AcosPlayer; the context is used only to check the network type when
     * choosing timeouts.
     */
    public static class AcosPlayerBuilder {

        private Context context;
        private boolean hardWareDecode;

        public AcosPlayerBuilder(Context context) {
            this.context = context;
        }

        public AcosPlayerBuilder setHardWareDecode(boolean hardWareDecode) {
            this.hardWareDecode = hardWareDecode;
            return this;
        }

        public AcosPlayer build() {
            AcosPlayer player = new AcosPlayer();

            // set connect & read timeout
            int c, r;
            // Timeouts come from PlayerConfig keys chosen by Wi-Fi versus any other network. A
            // missing key yields 0, which is passed to the engine unchanged.
            if (NetworkUtils.isWifi(context)) {
                c = PlayerConfig.getInstance().getInt("time_out_wifi_connect", 0);
                r = PlayerConfig.getInstance().getInt("time_out_wifi_read", 0);
            } else {
                c = PlayerConfig.getInstance().getInt("time_out_3g_connect", 0);
                r = PlayerConfig.getInstance().getInt("time_out_3g_read", 0);
            }

            if (PlayerLog.isEnabled()) {
                PlayerLog.info("labPlayer", "connect = " + c + "; read = " + r + "; isHardWare = " + hardWareDecode);
            }

            // The builder can reach the private engine field because it is nested in AcosPlayer.
            player.player.setConnectTimeOut(c);
            player.player.setReadTimeOut(r);

            player.player.setHardWareDecodeSupport(hardWareDecode);

            return player;
        }
    }
}
