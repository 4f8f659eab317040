/*
 * Wraps a cancelable platform ProgressDialog bound to one activity. show skips when the activity
 * is finishing or the dialog is already up, and dismiss only acts on a visible dialog.
 * dismissWithSuccess closes the dialog before showing the message as a short toast.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * Loading dialog with a message; on success it closes and shows the success text.
 */
public class ProgressHud {
    private final Activity activity;
    private final ProgressDialog dialog;

    public ProgressHud(Activity activity) {
        this.activity = activity;
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(true);
    }

    public void setMessage(String message) {
        dialog.setMessage(message);
    }

    public void show() {
        // The isShowing check makes repeated show calls harmless.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showSuccess(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void dismissWithSuccess(String message) {
        dismiss();
        showSuccess(message);
    }
}
