/*
 * Keeps the old app's process-wide settings in mutable static fields and turns them into share
 * links and share texts. Every link builder goes through webHost(). The default API host maps to
 * the mobile web host, and any other value of apiHost becomes the link host itself. Text builders
 * take a platform's own text from a ShareModel and fall back to its title. Callers read and assign
 * the fields directly; nothing here guards concurrent access.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.yixia.xiaokaxiu.model.ShareModel;

/**
 * The old app's shared settings (API host, flags from the server config, run state) and the share
 * texts and links that its share screens build from them.
 */
public class ShareTextBuilder {
    /** API host of the old requests; the share pages live on the matching mobile web host. */
    public static String apiHost = "https://api.videoapp.example";
    /**
     * Copied from apiHost once, when the class loads; later assignments to apiHost leave it
     * unchanged.
     */
    public static String baseUrl = apiHost;
    public static final String WEB_HOST = "http://m.videoapp.example";

    /**
     * Built on WEB_HOST directly, not on webHost(), so getInviteLink keeps this host even when
     * apiHost is changed.
     */
    public static final String INVITE_PAGE_URL = WEB_HOST + "/invite.html";
    public static final String PERSONAL_SHARE_H5_URL = WEB_HOST + "/member/share.html";
    public static final String VIDEO_URL_KEY = "video_url";
    public static final String MV_URL = "mv_url";
    public static final String KEY_DOWNLOAD_SETTING = "KEY_DOWNLOAD_SETTING";
    public static final String settingKey = "KEY_SETTING_SWITCH";

    /** Server config switches, "1" = on. */
    public static String flag = "0";
    public static String swipeFlag = "1";
    public static String refreshFlag = "0";
    public static String pagerInterceptDisabled = "0";
    public static String recommendListType = "0";
    public static String statsAppKey = "";
    public static String splashAdId = "";
    public static String gurl = "";
    /** The topic that the next recording joins. */
    public static String recordTopicName = "";

    /**
     * isActive and enteredForeground together make up isAppStarted: either one being true counts
     * as started.
     */
    public static boolean isActive;
    public static boolean enteredForeground;
    public static boolean mobilePlayAllowed;
    public static boolean isUploading;

    private static String webHost() {
        return "https://api.videoapp.example".equals(apiHost) ? WEB_HOST : apiHost;
    }

    public static boolean isAppStarted() {
        return isActive || enteredForeground;
    }

    /**
     * Both ids come from the logged-in member in UserSession, so they are always equal.
     */
    public static long getCurrentMemberId() { return UserSession.getLoginMemberId(); }
    public static long getUserId() { return UserSession.getLoginMemberId(); }

    public static String getShareUrl() { return webHost() + "/"; }
    public static String getShareAppUrl() { return getShareUrl(); }
    public static String getDownloadUrl() { return webHost() + "/download.html"; }
    public static String getInviteLink() { return INVITE_PAGE_URL + "?memberid=" + getUserId(); }
    public static String getShareH5Url() { return webHost() + "/share.html"; }

    /**
     * The per-video variants all share buildVideoShareUrl and differ only in the query they add:
     * for "abc", buildStyleH5Url ends in "/video/abc.html?style=1", buildActionUrl in
     * "?from=action" and buildWeiboActionUrl in "?from=weibo".
     */
    public static String getShareUrl(String scid) { return buildVideoShareUrl(scid); }
    public static String buildVideoShareUrl(String scid) { return webHost() + "/video/" + scid + ".html"; }
    public static String buildH5Url(String scid) { return buildVideoShareUrl(scid); }
    public static String getH5Url(String scid) { return buildVideoShareUrl(scid); }
    public static String buildStyleH5Url(String scid) { return buildVideoShareUrl(scid) + "?style=1"; }
    public static String buildActionUrl(String scid) { return buildVideoShareUrl(scid) + "?from=action"; }
    public static String buildWeiboActionUrl(String scid) { return buildVideoShareUrl(scid) + "?from=weibo"; }
    public static String buildMusicShareUrl(String musicId) { return webHost() + "/music/" + musicId + ".html"; }

    /** A link given by the server, with a host added when it has none. */
    public static String format(String link) {
        if (TextUtils.isEmpty(link) || link.startsWith("http://") || link.startsWith("https://")) {
            return link;
        }
        // A relative link gets webHost() and exactly one slash: "video/1.html" and "/video/1.html"
        // both become webHost() + "/video/1.html".
        return webHost() + (link.startsWith("/") ? "" : "/") + link;
    }

    public static String getShareSuffix() { return " " + getShareUrl(); }
    public static String getSuffix() { return getShareSuffix(); }
    public static String getWeiboSuffix() { return getShareSuffix(); }

    public static String buildWeiboText(Context context, String title, String text) {
        return appendShareText(context, title, text);
    }

    /**
     * A null title or text counts as empty, so the result is never null; for example, title "Hi"
     * with text null gives "Hi".
     */
    public static String appendShareText(Context context, String title, String text) {
        return (title == null ? "" : title) + (text == null ? "" : text);
    }

    public static String buildShareText(Context context, String title, Object text) {
        return appendShareText(context, title, ConvertUtils.asString(text));
    }

    /**
     * The platform's own text wins when it is non-empty; otherwise the model's title is used,
     * converted by ConvertUtils.asString.
     */
    private static String text(String platformText, ShareModel model) {
        return !TextUtils.isEmpty(platformText) ? platformText : ConvertUtils.asString(model.getTitle());
    }

    /**
     * Each platform method below reads its own ShareModel field and falls back to the title
     * through text(). The get...Text methods and buildQZoneTitle return the same values as their
     * build...Title counterparts.
     */
    public static String buildWeixinTitle(Context context, ShareModel model) { return text(model.getWeixin(), model); }
    public static String buildWeixinCircleTitle(Context context, ShareModel model) { return text(model.getWeixinCircle(), model); }
    public static String buildQqTitle(Context context, ShareModel model) { return text(model.getQq(), model); }
    public static String buildQqZoneTitle(Context context, ShareModel model) { return text(model.getqZone(), model); }
    public static String buildQZoneTitle(Context context, ShareModel model) { return buildQqZoneTitle(context, model); }
    public static String buildWeiboTitle(Context context, ShareModel model) { return text(model.getWeibo(), model); }
    public static String getWeixinText(Context context, ShareModel model) { return buildWeixinTitle(context, model); }
    public static String getWeixinCircleText(Context context, ShareModel model) { return buildWeixinCircleTitle(context, model); }
    public static String getQqText(Context context, ShareModel model) { return buildQqTitle(context, model); }
    public static String getQzoneText(Context context, ShareModel model) { return buildQqZoneTitle(context, model); }
    public static String getWeiboText(Context context, ShareModel model) { return buildWeiboTitle(context, model); }
}
