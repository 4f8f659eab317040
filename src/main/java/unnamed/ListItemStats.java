package unnamed;

import com.yixia.xiaokaxiu.model.VideoModel;

/**
 * Counts the taps on a video or member item of the old screens (author, music, costar, save,
 * report, share, Weibo link, profile visit) as statistics events. After release() the owner is
 * gone and nothing more is counted.
 */
public class ListItemStats {
    private boolean released;

    public void loadMemberInfo(VideoModel video, int memberId) {
        if (!released) {
            EventStatistics.logOpenPersonalPage(memberId, videoId(video));
        }
    }

    public void reportAuthorClick(VideoModel video, int memberId) {
        if (!released) {
            EventStatistics.authorClick(memberId, videoId(video));
        }
    }

    public void reportMusicClick(VideoModel video, String sourceTab) {
        if (!released) {
            EventStatistics.logMusicAction(videoId(video), sourceTab);
        }
    }

    public void reportCostarClick(VideoModel video, String sourceTab) {
        if (!released) {
            EventStatistics.logCostarClick(videoId(video), sourceTab);
        }
    }

    public void reportCostar(VideoModel video, String sourceTab) {
        if (!released) {
            EventStatistics.logLaunchCostar(videoId(video), sourceTab);
        }
    }

    public void reportSave(VideoModel video, String sourceTab) {
        if (!released) {
            EventStatistics.logFunctionEvent("save", videoId(video), sourceTab);
        }
    }

    public void reportReport(VideoModel video, String sourceTab) {
        if (!released) {
            EventStatistics.logFunctionEvent("report", videoId(video), sourceTab);
        }
    }

    /** A finished share: the share action and the recommendation context of the video. */
    public void report(Object shareAction, String recommendContext) {
        if (!released) {
            EventStatistics.logShareClick(shareAction, recommendContext);
        }
    }

    public void onWeiboClick(int memberId) {
        if (!released) {
            EventStatistics.logFunctionEvent("weibo", memberId);
        }
    }

    public void release() {
        released = true;
    }

    private static long videoId(VideoModel video) {
        return video == null ? 0 : video.getVideoid();
    }
}
