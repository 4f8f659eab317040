/*
 * Wraps an indeterminate progress dialog, which show creates on first use if setup was not called.
 * The setters only store the title and the cancelable flag, and each show applies them, so a
 * change made while the dialog is up waits for the next show.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/** The spinner shown while a video is cut or encoded, with a title. */
public class EncodingDialog {
    private final Context context;
    private ProgressDialog dialog;
    private int titleId;
    private boolean cancelable = true;

    public EncodingDialog(Context context) {
        this.context = context;
    }

    public void setup() {
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
    }

    public void setTitle(int titleId) {
        this.titleId = titleId;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show(Activity activity) {
        if (dialog == null) {
            setup();
        }
        // A titleId of 0 leaves whatever message the dialog already had.
        if (titleId != 0) {
            dialog.setMessage(context.getString(titleId));
        }
        dialog.setCancelable(cancelable);
        // Showing is skipped for an activity that is finishing, though the message and flag are
        // still applied.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
