package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yixia.xiaokaxiu.model.MemberModel;

/** The sign-in gate of the old screens, and signing out. */
public class LogoutHelper {
    static final String LOGIN_SCREEN = "com.yixia.xiaokaxiu.controllers.activity.loginshining.LoginActivityShining";

    /**
     * True when a member is signed in. Otherwise opens the sign-in screen (for a result with the
     * request code when called from an activity) and returns false.
     */
    public static boolean checkLogin(Context context, int requestCode) {
        if (UserSession.isLoggedIn()) {
            return true;
        }
        Intent intent = new Intent().setClassName(context, LOGIN_SCREEN);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return false;
    }

    public static boolean ensureLoggedIn(Context context, int requestCode) {
        return checkLogin(context, requestCode);
    }

    /** Forgets the signed-in member and the session values. */
    public static void logout(Activity activity) {
        UserSession.clear();
        SessionCache.reset();
    }

    public static boolean isLoggedOut() {
        return !UserSession.isLoggedIn();
    }

    public static boolean isAuthorized(MemberModel member) {
        return UserSession.isValidMember(member);
    }
}
