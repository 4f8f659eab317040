package unnamed;

import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.view.videocontent.PlayVideoView;

import java.util.ArrayList;
import java.util.List;

/** Has the player core prepare the videos before and after the one shown, so that a swipe starts them at once. */
public class PrefetchManager {
    private static final PrefetchManager INSTANCE = new PrefetchManager();
    private final List<String> prepared = new ArrayList<String>();

    public static PrefetchManager getInstance() {
        return INSTANCE;
    }

    public void prefetch(PlayVideoView view, VideoModel pre, VideoModel next) {
        prepared.clear();
        for (VideoModel video : new VideoModel[]{pre, next}) {
            if (video != null && !StringUtil.isEmpty(video.getLinkurl())) {
                prepared.add(video.getLinkurl());
            }
        }
        if (view != null && !prepared.isEmpty()) {
            view.prepareUrls(prepared.toArray(new String[0]));
        }
    }

    public void clear() {
        prepared.clear();
    }
}
