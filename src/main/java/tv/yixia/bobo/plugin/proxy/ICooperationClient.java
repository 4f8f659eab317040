/*
 * Contract for the client side of the cooperation channel, implemented by whatever object is
 * injected into BbClientCooperationProxy, which forwards each call here with the same arguments;
 * calls are addressed by a module plus an action or page string, with a payload.
 */
package tv.yixia.bobo.plugin.proxy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import tv.yixia.bobo.plugin.foundation.User;

public interface ICooperationClient {

    Bundle generalChannel(@Nullable Context context, String module, String action, Bundle bundle);

    Object command(@Nullable Context context, String module, String action, @Nullable Object obj);

    User getUserInfo();

    void updateUserInfo(boolean loggedIn, String extra);

    void startHostActivity(Context context, String module, String page, Bundle bundle, int requestCode);

    void requestPay(Activity activity, String module, String action, int requestCode, Object obj);
}
