package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.yixia.xiaokaxiu.R;

/** Tells the user that the withdrawal failed: either refused (try again later) or not sent. */
public class WithdrawFailDialog {
    private final AlertDialog dialog;

    public WithdrawFailDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.withdraw_fail_retry)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    /** The server refused this time; the user may try again later. */
    public void setRetryable() {
        dialog.setMessage(dialog.getContext().getString(R.string.withdraw_fail_retry));
    }

    /** The request did not get through. */
    public void setErrorMessage() {
        dialog.setMessage(dialog.getContext().getString(R.string.withdraw_fail_error));
    }
}
