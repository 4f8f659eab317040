package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.lorleria.commom.shareloginlib.exception.ShareLoginException;
import com.lorleria.commom.shareloginlib.share.data.ShareContent;
import com.lorleria.commom.shareloginlib.share.data.ShareType;

/**
 * Share to Weibo. The Weibo SDK is a stand-in here, so every share reports that Weibo is not
 * available, and no answer ever comes back through onNewIntent.
 */
public class WeiboShare {
    private final Activity activity;

    public WeiboShare(Activity activity) {
        this.activity = activity;
    }

    public void share(ShareContent content, ShareType type, ShareListener listener) {
        listener.onShareFailure(new ShareLoginException("Weibo share is not available"));
    }

    public void onNewIntent(Intent intent) {
    }
}
