// Stand-in for the Umeng sign-in helper: platform sign-in is not rebuilt; without the platform's app it reports an error, as a device without it would, and with the app it reports the sign-in cancelled.
package com.umeng.sharekit;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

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
            listener.onCancel(platform, action);
        }
    }
}
