package unnamed;

import com.yixia.xiaokaxiu.model.VideoModel;

/**
 * Told when a feed page selects a video, and whether it should start playing. The video page's
 * comment button asks the same host to show that video's comments (showCommentPanel).
 */
public interface VideoSelectionListener {
    void onVideoSelected(boolean shouldStartPlay, VideoModel video);

    default void showCommentPanel(boolean show, VideoModel video) {
        onVideoSelected(show, video);
    }
}
