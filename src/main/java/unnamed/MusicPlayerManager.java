/*
 * Keeps a single MediaPlayer for the app. Each play call releases the previous player, builds a
 * new one for the given url, prepares it asynchronously and starts it once it is ready. currentUrl
 * records the url last asked for, which getCurrentUrl reports even after playback has ended or
 * failed.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

/** The one audio player of the music rows: plays one address at a time, looping or not. */
public class MusicPlayerManager {
    private static final MusicPlayerManager INSTANCE = new MusicPlayerManager();
    private MediaPlayer player;
    private String currentUrl;

    public static MusicPlayerManager getInstance() {
        return INSTANCE;
    }

    public void play(Context context, String url, boolean looping, MediaPlayer.OnCompletionListener onCompletion,
                     MediaPlayer.OnErrorListener onError, MediaPlayer.OnInfoListener onInfo,
                     final MediaPlayer.OnPreparedListener onPrepared) {
        // Releasing first keeps at most one player alive, and the previous track's listeners are
        // dropped with it.
        release();
        currentUrl = url;
        player = new MediaPlayer();
        player.setLooping(looping);
        player.setOnCompletionListener(onCompletion);
        player.setOnErrorListener(onError);
        player.setOnInfoListener(onInfo);
        // Preparation is asynchronous, so playback is started inside this wrapper, before the
        // caller's own onPrepared runs.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (onPrepared != null) {
                    onPrepared.onPrepared(mp);
                }
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            // A failure in setDataSource or prepareAsync reaches onError with MEDIA_ERROR_UNKNOWN
            // and extra 0. The player stays assigned and currentUrl keeps the new url.
            if (onError != null) {
                onError.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
