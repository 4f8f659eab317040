package unnamed;

import com.valvivio.framework.bean.MineBean;
import com.yixia.xiaokaxiu.model.MemberModel;

/** The signed-in user as a MineBean, taken from the old app's session. */
public class MineStore {

    public static boolean isLoggedIn() {
        return UserSession.isLoggedIn();
    }

    public static MineBean getMine() {
        MemberModel member = UserSession.getCurrentMember();
        return member == null ? null : new MineBean(member.memberid, member.accesstoken);
    }
}
