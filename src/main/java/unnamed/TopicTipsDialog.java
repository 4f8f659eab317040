/*
 * Shows a one-button alert, built on each call from the constructor's context and the message set
 * through setTitle; the activity argument only decides whether it shows.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/** A short notice about topics, with one button that closes it. */
public class TopicTipsDialog {
    private final Context context;
    private int titleId;

    public TopicTipsDialog(Context context) {
        this.context = context;
    }

    public void setTitle(int titleId) {
        this.titleId = titleId;
    }

    public void showTips(Activity activity) {
        // A finishing activity skips the dialog.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context).setMessage(titleId).setPositiveButton(android.R.string.ok, null).show();
    }
}
