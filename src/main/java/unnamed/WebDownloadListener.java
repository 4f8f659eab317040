/*
 * WebView calls onDownloadStart for a link it hands off as a download. The listener opens the URL
 * with ACTION_VIEW so that another app handles it.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/** Hands a web page's download to the system (its browser or download app). */
public class WebDownloadListener implements DownloadListener {

    private final Context context;

    public WebDownloadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // An activity started from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
        // From an Activity, the new screen stays in that activity's task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When no app can handle the URL, the failure is only logged and the user sees nothing.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.log(url + " error: no app can open the download");
        }
    }
}
