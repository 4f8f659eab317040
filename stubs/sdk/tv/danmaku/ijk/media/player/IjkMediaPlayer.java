// Stand-in for the customized ijkplayer engine (tv.danmaku.ijk.media.player): plays through the platform MediaPlayer; no preloading.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.daldevik.player.impl.AbstractPlayer;
import com.daldevik.player.impl.PlayerEventListener;

import java.io.IOException;
import java.util.Map;

public class IjkMediaPlayer extends AbstractPlayer {

    private final MediaPlayer player = new MediaPlayer();
    private final PlayerEventListener listener = new PlayerEventListener(this);
    private final boolean hardCodec;

    private IjkMediaPlayer(boolean hardCodec) {
        this.hardCodec = hardCodec;
        bindListeners();
    }

    /** Preloading is done by the native engine; the platform player has none. */
    public static void initPreLoad(int waitTasks, String dir) {
    }

    public static void enablePreLoad(boolean enabled) {
    }

    private void bindListeners() {
        player.setOnPreparedListener(listener);
        player.setOnBufferingUpdateListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnVideoSizeChangedListener(listener);
        player.setOnErrorListener(listener);
        player.setOnInfoListener(listener);
    }

    @Override
    public int getDecodeType() {
        return hardCodec ? 5 : 4;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        player.setDisplay(sh);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        player.setDataSource(context, uri, headers);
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
        try {
            return player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void seekTo(int ms) {
        player.seekTo(ms);
    }

    @Override
    public long getCurrentPosition() {
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        try {
            return player.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public void release() {
        player.release();
        resetListeners();
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public void setVolume(boolean mute) {
        float volume = mute ? 0f : 1f;
        player.setVolume(volume, volume);
    }

    public static class Builder {

        private boolean hardCodec;

        public Builder(Context context) {
        }

        public Builder hardCodec(boolean hardCodec) {
            this.hardCodec = hardCodec;
            return this;
        }

        public IjkMediaPlayer build() {
            return new IjkMediaPlayer(hardCodec);
        }
    }
}
