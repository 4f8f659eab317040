package unnamed;

import android.app.Activity;

import com.lorleria.commom.shareloginlib.exception.ShareLoginException;

/**
 * QQ sign-in. The QQ SDK is not in the build (no registry serves it), so every sign-in reports
 * that QQ is not available.
 */
public class QQLogin {
    private final Activity activity;

    public QQLogin(Activity activity) {
        this.activity = activity;
    }

    public void login(LoginListener listener) {
        listener.onLoginFailure(new ShareLoginException("QQ sign-in is not available"));
    }
}
