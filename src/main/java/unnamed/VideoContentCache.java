package unnamed;

import com.yixia.xiaokaxiu.model.VideoContentModel;

import java.util.HashMap;
import java.util.Map;

/** Video details loaded by the player, by video id, and the follow state of their authors. */
public class VideoContentCache {
    private static final VideoContentCache INSTANCE = new VideoContentCache();
    private final Map<String, VideoContentModel> contents = new HashMap<String, VideoContentModel>();

    public static VideoContentCache getInstance() {
        return INSTANCE;
    }

    public VideoContentModel getVideoContent(String videoId) {
        return contents.get(videoId);
    }

    /** The author's follow state, as the follow button last stored it in FocusCache. */
    public String getFocusStatus(String memberId) {
        return FocusCache.getInstance().get(memberId);
    }
}
