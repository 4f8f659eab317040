package unnamed;

import com.yixia.xiaokaxiu.model.MemberModel;

/** Addresses of the old app's servers and web pages. */
public class ServerConfig {

    /** The common-problem (FAQ) page that the FAQ screen shares. */
    /** The live framework's server address, read from its settings at start. */
    public static String serverAddress = "";

    public static String commonProblemUrl = ShareTextBuilder.WEB_HOST + "/faq.html";

    /** Where the upload kit keeps an uploaded video and its cover, named by the video's scid. */
    public static String uploadHost = "http://v.clipapp.example/";

    public static String getLinkUrl(String scid) {
        return uploadHost + scid + ".mp4";
    }

    public static String getCoverUrl(String scid) {
        return uploadHost + scid + ".jpg";
    }

    /** The signed-in member's nickname, or null when nobody is signed in. */
    public static String getNickName() {
        MemberModel member = Preferences.getInstance().getObject("KEY_LOGIN_USER", MemberModel.class);
        return member == null ? null : member.getNickname();
    }

    /** The signed-in member's id, or 0 when nobody is signed in. */
    public static long getMemberId() {
        MemberModel member = Preferences.getInstance().getObject("KEY_LOGIN_USER", MemberModel.class);
        return member == null ? 0 : member.getMemberid();
    }
}
