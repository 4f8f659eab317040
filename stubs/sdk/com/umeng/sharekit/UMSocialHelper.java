// Stand-in for the Umeng share helper: sharing to a platform is not rebuilt; without the platform's app it reports an error, as a device without it would, and with the app it reports the share cancelled.
package com.umeng.sharekit;

import android.app.Activity;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class UMSocialHelper {

    private static final UMSocialHelper instance = new UMSocialHelper();

    public static UMSocialHelper getInstance() {
        return instance;
    }

    public void shareContentTask(Activity activity, SHARE_MEDIA platform, UMWeb web, UMShareListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            listener.onError(platform, new IllegalStateException(platform + " app is not installed"));
        } else {
            listener.onCancel(platform);
        }
    }
}
