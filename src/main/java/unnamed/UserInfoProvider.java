package unnamed;

/** Gives the video editor the signed-in user (see SVEConfigure.getUserProvider). */
public class UserInfoProvider {

    public long getMemberId() {
        return UserSession.getLoginMemberId();
    }
}
