package unnamed;

import tv.garvoza.base.bean.MemberBean;

/** The data that tells the live host's web pages who opens them: the signed-in member's id. */
public class SecureUtil {
    public static String getSecData() {
        return String.valueOf(MemberBean.getInstance().getMemberid());
    }
}
