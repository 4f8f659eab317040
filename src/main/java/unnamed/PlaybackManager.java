package unnamed;

import android.app.Activity;

/** Starts the home feed's playback once the home screen has settled after a resume. */
public class PlaybackManager {
    private static final PlaybackManager INSTANCE = new PlaybackManager();

    public static PlaybackManager getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            EventBusHelper.getInstance().post("RESUME_PLAY_EVENT");
        }
    }
}
