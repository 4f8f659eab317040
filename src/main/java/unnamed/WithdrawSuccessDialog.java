package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.yixia.xiaokaxiu.R;

/** Tells the user that the withdrawal was applied for; OK closes the withdraw screen. */
public class WithdrawSuccessDialog {
    private final AlertDialog dialog;

    public WithdrawSuccessDialog(final Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.withdraw_success_message)
                .setPositiveButton(android.R.string.ok, (d, which) -> activity.finish())
                .create();
    }

    public void show() {
        dialog.show();
    }
}
