/*
 * Sends each statistics event through the analytics agent's onEvent, under the event name its
 * wrapper passes, with the non-Context arguments numbered as parameters. init stores the
 * application as the default context, and a Context among the arguments overrides it for that one
 * event. The public wrappers differ only in the name they pass, and each hands its arguments on
 * unchanged.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The old screens' statistics events. Each one is sent to the analytics agent under its own name,
 * with its values as the parameters "p1", "p2"...
 */
public class EventStatistics {
    /**
     * Static and set only by init. Until then it is null, and events without a Context argument
     * are sent with a null context.
     */
    private static Context appContext;

    public static void init(Application application) {
        // The application context lives as long as the process, so keeping it in a static field
        // does not hold on to a screen.
        appContext = application;
    }

    /**
     * Worked case: report("musicPlay", activity, "42", "top") sends with the activity as the
     * context. The params are p1 and p2, holding ConvertUtils.asString of "42" and of "top".
     */
    private static void report(String event, Object... args) {
        Context context = appContext;
        Map<String, String> params = new HashMap<String, String>();
        // Counts up only for non-Context values, so Context arguments leave no gap and the first
        // value is always p1.
        int index = 1;
        for (Object arg : args) {
            if (arg instanceof Context) {
                // When several Context arguments are given, the last one wins.
                context = (Context) arg;
                continue;
            }
            // The post-increment names the key before counting up. A null argument still takes a
            // key, with whatever ConvertUtils.asString gives for null.
            params.put("p" + index++, ConvertUtils.asString(arg));
        }
        // With no arguments, the map is empty and only the event name and the context are sent.
        MobclickAgent.onEvent(context, event, params);
    }
    /**
     * The quoted string, not the Java method name, is the event key on the analytics side.
     * Renaming a method keeps its reports, while editing the string starts a separate event.
     */
    public static void authorClick(Object... args) { report("authorClick", args); }
    /**
     * enterRecord, onRecordEntry, trackRecordEntry and recordEvent report under different names,
     * so their counts stay apart.
     */
    public static void enterRecord(Object... args) { report("enterRecord", args); }
    public static void reportMessagePersonalPageOpen(Object... args) { report("j", args); }
    public static void logAddFriendsClick(Object... args) { report("logAddFriendsClick", args); }
    public static void logCommentClick(Object... args) { report("logCommentClick", args); }
    public static void logCostarClick(Object... args) { report("logCostarClick", args); }
    public static void logCreatorClick(Object... args) { report("logCreatorClick", args); }
    public static void logDraftsClick(Object... args) { report("logDraftsClick", args); }
    public static void logFansClick(Object... args) { report("logFansClick", args); }
    public static void logFollow(Object... args) { report("logFollow", args); }
    public static void logFollowClick(Object... args) { report("logFollowClick", args); }
    public static void logFunctionEvent(Object... args) { report("logFunctionEvent", args); }
    public static void logLaunchCostar(Object... args) { report("logLaunchCostar", args); }
    public static void logLikedVideosClick(Object... args) { report("logLikedVideosClick", args); }
    public static void logMessageClick(Object... args) { report("logMessageClick", args); }
    public static void logMineInfoClick(Object... args) { report("logMineInfoClick", args); }
    /**
     * logMusicAction and reportMusicAction are two different event names with the same argument
     * handling.
     */
    public static void logMusicAction(Object... args) { report("logMusicAction", args); }
    public static void logMusicListOpen(Object... args) { report("logMusicListOpen", args); }
    public static void logOpenPersonalPage(Object... args) { report("logOpenPersonalPage", args); }
    public static void logPersonalPageClick(Object... args) { report("logPersonalPageClick", args); }
    public static void logPraiseClick(Object... args) { report("logPraiseClick", args); }
    public static void logRecordStart(Object... args) { report("logRecordStart", args); }
    /**
     * logShareClick, reportShareClick, onShareEvent, recordShare, reportShare, reportShareResult
     * and trackEventShare are all separate events.
     */
    public static void logShareClick(Object... args) { report("logShareClick", args); }
    public static void logShootClick(Object... args) { report("logShootClick", args); }
    public static void logTagClick(Object... args) { report("logTagClick", args); }
    public static void logVideoClick(Object... args) { report("logVideoClick", args); }
    public static void logVideoShow(Object... args) { report("logVideoShow", args); }
    /**
     * musicCollect, onCollectMusic and onMusicCollectClick are three separate event names.
     */
    public static void musicCollect(Object... args) { report("musicCollect", args); }
    public static void musicPlay(Object... args) { report("musicPlay", args); }
    public static void musicShare(Object... args) { report("musicShare", args); }
    public static void musicShoot(Object... args) { report("musicShoot", args); }
    public static void onCollectMusic(Object... args) { report("onCollectMusic", args); }
    public static void onCostarClick(Object... args) { report("onCostarClick", args); }
    public static void onEventClick(Object... args) { report("onEventClick", args); }
    public static void onFocusClick(Object... args) { report("onFocusClick", args); }
    public static void onGoToPersonalPage(Object... args) { report("onGoToPersonalPage", args); }
    public static void onLoginRequired(Object... args) { report("onLoginRequired", args); }
    public static void onMusicClick(Object... args) { report("onMusicClick", args); }
    public static void onMusicCollectClick(Object... args) { report("onMusicCollectClick", args); }
    public static void onMusicCoverClick(Object... args) { report("onMusicCoverClick", args); }
    public static void onMusicDetailOpen(Object... args) { report("onMusicDetailOpen", args); }
    public static void onMusicItemClick(Object... args) { report("onMusicItemClick", args); }
    public static void onMusicPlayClick(Object... args) { report("onMusicPlayClick", args); }
    public static void onOpenMusicContent(Object... args) { report("onOpenMusicContent", args); }
    public static void onOpenPersonalPage(Object... args) { report("onOpenPersonalPage", args); }
    public static void onPraiseClick(Object... args) { report("onPraiseClick", args); }
    public static void onRecordEntry(Object... args) { report("onRecordEntry", args); }
    public static void onReportEvent(Object... args) { report("onReportEvent", args); }
    public static void onShareEvent(Object... args) { report("onShareEvent", args); }
    /**
     * The splash ad's show and click go under two names, so a click rate needs both events.
     */
    public static void onSplashAdClick(Object... args) { report("onSplashAdClick", args); }
    public static void onSplashAdShow(Object... args) { report("onSplashAdShow", args); }
    public static void onVideoPlay(Object... args) { report("onVideoPlay", args); }
    public static void onVideoShow(Object... args) { report("onVideoShow", args); }
    public static void recordEvent(Object... args) { report("recordEvent", args); }
    public static void recordShare(Object... args) { report("recordShare", args); }
    /**
     * From here on, each wrapper's event name equals its method name; reportShow, for one, sends
     * "reportShow".
     */
    public static void reportAttentionClick(Object... args) { report("reportAttentionClick", args); }
    public static void reportClick(Object... args) { report("reportClick", args); }
    public static void reportCostarClick(Object... args) { report("reportCostarClick", args); }
    public static void reportDeleteClick(Object... args) { report("reportDeleteClick", args); }
    public static void reportLoginRequired(Object... args) { report("reportLoginRequired", args); }
    public static void reportMusicAction(Object... args) { report("reportMusicAction", args); }
    public static void reportMusicClick(Object... args) { report("reportMusicClick", args); }
    public static void reportMusicContentOpen(Object... args) { report("reportMusicContentOpen", args); }
    public static void reportMusicEntry(Object... args) { report("reportMusicEntry", args); }
    public static void reportMusicEvent(Object... args) { report("reportMusicEvent", args); }
    public static void reportPersonClick(Object... args) { report("reportPersonClick", args); }
    public static void reportPersonalPageOpen(Object... args) { report("reportPersonalPageOpen", args); }
    public static void reportPrivacyChange(Object... args) { report("reportPrivacyChange", args); }
    public static void reportSearchUserClick(Object... args) { report("reportSearchUserClick", args); }
    public static void reportShare(Object... args) { report("reportShare", args); }
    public static void reportShareClick(Object... args) { report("reportShareClick", args); }
    public static void reportShareResult(Object... args) { report("reportShareResult", args); }
    public static void reportShow(Object... args) { report("reportShow", args); }
    public static void reportTopicClick(Object... args) { report("reportTopicClick", args); }
    public static void reportVideoClick(Object... args) { report("reportVideoClick", args); }
    public static void reportVideoWithSource(Object... args) { report("reportVideoWithSource", args); }
    /**
     * shootClick and logShootClick are distinct events.
     */
    public static void shootClick(Object... args) { report("shootClick", args); }
    public static void trackAlbumVisit(Object... args) { report("trackAlbumVisit", args); }
    public static void trackEventShare(Object... args) { report("trackEventShare", args); }
    public static void trackLoginEntry(Object... args) { report("trackLoginEntry", args); }
    public static void trackMusicLibSource(Object... args) { report("trackMusicLibSource", args); }
    public static void trackPersonalPage(Object... args) { report("trackPersonalPage", args); }
    public static void trackPublishClick(Object... args) { report("trackPublishClick", args); }
    /**
     * Adding an event takes one more one-line wrapper that calls report with a new name; report
     * itself needs no change.
     */
    public static void trackRecordEntry(Object... args) { report("trackRecordEntry", args); }
}
