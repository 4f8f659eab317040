/*
 * Stand-in for the record engine's preview player (the engine is not rebuilt): it plays the chosen
 * voice file through the framework's MediaPlayer and tells its listener when the state changes.
 */
package unnamed;

import android.media.MediaPlayer;

public class PlaybackController {

    public interface Listener {
        void onPlayStateChanged(int state);

        void onVideoSizeChanged(int width, int height);
    }

    public static final int STATE_PLAYING = 1;
    public static final int STATE_STOPPED = 0;

    private MediaPlayer mediaPlayer;
    private Listener listener;

    /** Plays path from position (ms; negative: from the start), looping if asked. */
    public void play(String path, Listener listener, int position, boolean looping) {
        stop();
        this.listener = listener;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(looping);
            mediaPlayer.prepare();
            if (position > 0) {
                mediaPlayer.seekTo(position);
            }
            mediaPlayer.start();
            listener.onPlayStateChanged(STATE_PLAYING);
        } catch (Exception e) {
            stop();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            if (listener != null) {
                listener.onPlayStateChanged(STATE_STOPPED);
            }
        }
    }
}
