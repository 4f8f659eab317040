// Stand-in for the Umeng share helper: sharing to a platform is not rebuilt; without the platform's app it reports an error, as a device without it would; with the app it records the card handed over and reports the share done.
package com.umeng.sharekit;

import android.app.Activity;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class UMSocialHelper {

    private static final UMSocialHelper instance = new UMSocialHelper();
    private final List<UMWeb> shared = new ArrayList<>();

    public static UMSocialHelper getInstance() {
        return instance;
    }

    public void shareContentTask(Activity activity, SHARE_MEDIA platform, UMWeb web, UMShareListener listener) {
        // A share sent without a listener still goes to the app; only the callbacks need one.
        if (listener != null) {
            listener.onStart(platform);
        }
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            if (listener != null) {
                listener.onError(platform, new IllegalStateException(platform + " app is not installed"));
            }
        } else {
            synchronized (shared) {
                shared.add(web);
            }
            if (listener != null) {
                listener.onResult(platform);
            }
        }
    }

    /** The cards handed to platform apps, oldest first. */
    public List<UMWeb> getShared() {
        synchronized (shared) {
            return new ArrayList<>(shared);
        }
    }
}
