package unnamed;

import android.app.Activity;

import com.lorleria.commom.shareloginlib.exception.ShareLoginException;
import com.lorleria.commom.shareloginlib.share.data.ShareContent;
import com.lorleria.commom.shareloginlib.share.data.ShareType;

/**
 * Share to QQ friends or Qzone. The QQ SDK is not in the build, so every share reports that QQ
 * is not available.
 */
public class QQShare {
    private final Activity activity;

    public QQShare(Activity activity) {
        this.activity = activity;
    }

    public void share(ShareContent content, ShareType type, ShareListener listener) {
        listener.onShareFailure(new ShareLoginException("QQ share is not available"));
    }
}
