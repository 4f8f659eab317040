/*
 * Begins a QQ, Weibo or WeChat sign-in and parks the caller as the result listener in a static
 * field that the platform's entry activity reads. QQ and Weibo open their entry activity from the
 * activity given to the constructor. WeChat sends an auth request through its SDK after checking
 * that the app is installed.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.lorleria.commom.shareloginlib.QQEntryActivity;
import com.lorleria.commom.shareloginlib.WeiboEntryActivity;
import com.lorleria.commom.shareloginlib.exception.ShareLoginException;
import com.lorleria.commom.shareloginlib.login.data.Platform;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts a third-party sign-in. The result goes to the listener kept here, which the entry
 * activity of the platform calls when it is done.
 */
public class LoginCallbackHolder {
    /**
     * Static and single: each login replaces it, and a caller that is not a LoginListener clears
     * it, so an earlier listener gets no result.
     */
    public static LoginListener listener;

    private final Activity activity;

    public LoginCallbackHolder(Activity activity) {
        this.activity = activity;
    }

    /** The activity gets the result when it is a LoginListener. */
    public void login(Activity caller, Platform platform) {
        listener = caller instanceof LoginListener ? (LoginListener) caller : null;
        switch (platform) {
            case QQ:
                start(QQEntryActivity.class);
                break;
            case WEIBO:
                start(WeiboEntryActivity.class);
                break;
            case WECHAT:
                IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), ShareConfig.getInstance().getWxAppId(), false);
                // Without WeChat installed, the failure goes straight to the listener and no
                // request is sent.
                if (!api.isWXAppInstalled()) {
                    if (listener != null) {
                        listener.onLoginFailure(new ShareLoginException("WeChat is not installed"));
                    }
                    return;
                }
                SendAuth.Req request = new SendAuth.Req();
                request.scope = "snsapi_userinfo";
                // The WeChat SDK returns this state along with its answer.
                request.state = "wechat_login";
                api.sendReq(request);
                break;
            // Any other platform starts nothing and reports nothing.
            default:
                break;
        }
    }

    private void start(Class<? extends Activity> entry) {
        activity.startActivity(new Intent(activity, entry).putExtra("extra_is_login", true));
    }
}
