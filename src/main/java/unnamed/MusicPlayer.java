package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.yixia.xiaokaxiu.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The old screens' shared player: plays one music file at a time and keeps the list of videos that
 * a feed hands over before the player page opens.
 */
public class MusicPlayer {

    /** Told when a track stops (what is 0 at its end, else the player's error code) and of its progress in percent. */
    public interface Listener {
        void onPlayStopped(int type, int what);

        void onPlayProgress(int progress);
    }

    private static final MusicPlayer INSTANCE = new MusicPlayer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private Listener listener;
    private int type;
    private final List<VideoModel> playList = new ArrayList<VideoModel>();
    private VideoModel currentVideo;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int duration = mediaPlayer.getDuration();
                if (listener != null && duration > 0) {
                    listener.onPlayProgress(mediaPlayer.getCurrentPosition() * 100 / duration);
                }
                handler.postDelayed(this, 200);
            }
        }
    };

    public static MusicPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Plays path from startMs; with notifyProgress the listener hears the progress while it plays.
     * type comes back in onPlayStopped.
     */
    public void play(String path, final boolean looping, final boolean notifyProgress, Context context,
            Listener listener, int startMs, int type) {
        stop();
        this.listener = listener;
        this.type = type;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setDataSource(path);
            player.setLooping(looping);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopped(0);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopped(what);
                    return true;
                }
            });
            player.prepare();
            if (startMs > 0) {
                player.seekTo(startMs);
            }
            player.start();
            if (notifyProgress) {
                handler.post(progressTask);
            }
        } catch (Exception e) {
            stopped(MediaPlayer.MEDIA_ERROR_UNKNOWN);
        }
    }

    private void stopped(int what) {
        Listener l = listener;
        release();
        if (l != null) {
            l.onPlayStopped(type, what);
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
        }
        release();
    }

    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        listener = null;
    }

    /** Hands over the videos of a list, starting at current. */
    public void setPlayList(List<VideoModel> videos, VideoModel current) {
        playList.clear();
        if (videos != null) {
            playList.addAll(videos);
        }
        currentVideo = current != null ? current : (playList.isEmpty() ? null : playList.get(0));
    }

    public void setPlayList(List<VideoModel> videos) {
        setPlayList(videos, null);
    }
}
