package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.yixia.xiaokaxiu.model.ShareModel;

import java.lang.ref.WeakReference;

/**
 * Keeps the screen that shares and the content it shares, and hands the share SDK's answer
 * (the intent that comes back to that screen) on to the Weibo share.
 */
public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();
    private WeakReference<Activity> activity = new WeakReference<Activity>(null);
    private ShareModel shareModel;

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }

    public void setShareModel(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    public void handleIntent(Intent intent, Activity activity) {
        register(activity);
        if (intent != null && activity != null) {
            new WeiboShare(activity).onNewIntent(intent);
        }
    }
}
