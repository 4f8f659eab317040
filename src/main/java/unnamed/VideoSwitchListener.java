package unnamed;

import com.yixia.xiaokaxiu.model.VideoModel;

/**
 * A page beside the player (the author's profile) that follows the video now shown. The callers
 * name the same call refresh and setCurrentVideo; isByForce reloads even for the same author.
 */
public interface VideoSwitchListener {
    void onVideoChanged(VideoModel videoModel, boolean isByForce);

    default void refresh(VideoModel videoModel, boolean isByForce) {
        onVideoChanged(videoModel, isByForce);
    }

    default void setCurrentVideo(VideoModel videoModel, boolean isByForce) {
        onVideoChanged(videoModel, isByForce);
    }
}
