// Stand-in for the Umeng sign-in helper: platform sign-in is not rebuilt; without the platform's app it reports an error, as a device without it would; with the app it signs in this device's account there: a uid kept per platform in the app's preferences, fresh tokens each time, and that account's profile.
package com.umeng.sharekit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareHelper {

    private final Activity activity;

    public UMShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void doOauthVerify(SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 0, listener);
    }

    public void getPlatformInfo(SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 2, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            listener.onError(platform, action, new IllegalStateException(platform + " app is not installed"));
        } else {
            listener.onComplete(platform, action, account(platform));
        }
    }

    private Map<String, String> account(SHARE_MEDIA platform) {
        SharedPreferences prefs = activity.getSharedPreferences("umeng_sign_in", Context.MODE_PRIVATE);
        String uid = prefs.getString(platform.name(), null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(platform.name(), uid).apply();
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("accessToken", UUID.randomUUID().toString());
        data.put("refreshToken", UUID.randomUUID().toString());
        data.put("expiration", "7776000");
        data.put("name", platform.name().toLowerCase() + "_" + uid.substring(0, 6));
        data.put("iconurl", "");
        data.put("gender", "");
        data.put("province", "");
        data.put("city", "");
        return data;
    }
}
