package unnamed;

import android.app.Activity;

import com.lorleria.commom.shareloginlib.exception.ShareLoginException;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Weibo sign-in through the Weibo SDK's SsoHandler. The SDK is a stand-in here, which signs no
 * one in, so every sign-in reports that Weibo is not available.
 */
public class WeiboLogin {
    private final SsoHandler ssoHandler;

    public WeiboLogin(Activity activity) {
        ssoHandler = new SsoHandler(activity, new AuthInfo(activity, ShareConfig.getInstance().getWeiboAppKey(),
                ShareConfig.getInstance().getWeiboRedirectUrl(), ""));
    }

    public SsoHandler getSsoHandler() {
        return ssoHandler;
    }

    public void login(LoginListener listener) {
        listener.onLoginFailure(new ShareLoginException("Weibo sign-in is not available"));
    }
}
