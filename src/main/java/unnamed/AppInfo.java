package unnamed;

import com.yixia.libs.android.SXBaseApplication;

/** Where the app comes from: its channel and package name. */
public class AppInfo {
    /** The latest unread-message counts, kept for the home screen. */
    public static com.yixia.xiaokaxiu.model.MessageModel mMessageModel;

    public static String getAppFrom() {
        String channel = ConfigManager.getInstance().getChannel();
        return channel == null ? ChannelHelper.getChannel() : channel;
    }

    public static String getPkgname() {
        return SXBaseApplication.getInstance() == null ? "" : SXBaseApplication.getInstance().getPackageName();
    }

    /** The address a request subclass goes to; none here. */
    public String getRequestUrl() {
        return null;
    }

    /** The signed-in member's token secured for web pages (their "secdata" parameter); "" when signed out. */
    public String getSecData() {
        com.yixia.xiaokaxiu.model.MemberModel member = UserSession.getCurrentMember();
        return member == null || member.token == null ? "" : com.yixia.entity.SecData.getSecData(member.token);
    }
}
