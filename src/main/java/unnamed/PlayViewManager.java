package unnamed;

import com.yixia.xiaokaxiu.view.FoundVideoView;

/** Keeps track of the found list's video views: a view whose playback fails is paused. */
public class PlayViewManager {
    private static final PlayViewManager INSTANCE = new PlayViewManager();

    public static PlayViewManager getInstance() {
        return INSTANCE;
    }

    public void onPlayError(FoundVideoView view) {
        Logger.d("PlayViewManager", "play error");
        if (view != null) {
            view.pauseVideo();
        }
    }
}
