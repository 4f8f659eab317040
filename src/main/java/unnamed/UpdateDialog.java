/*
 * Wraps an alert created once in the constructor and an update check that runs apart from it: show
 * only displays the alert, whose OK button closes it, while startUpdate starts CheckUpdateTools.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.LifecycleOwner;

import com.yixia.xiaokaxiu.R;
import com.zalvovel.update.CheckUpdateTools;

/** Asks for a newer app version before withdrawing; startUpdate runs the app's own update check. */
public class UpdateDialog {
    private final Activity activity;
    private final AlertDialog dialog;

    public UpdateDialog(Activity activity) {
        this.activity = activity;
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.withdraw_need_update)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void startUpdate() {
        // An activity that is not a LifecycleOwner passes a null lifecycle.
        new CheckUpdateTools(activity,
                activity instanceof LifecycleOwner ? ((LifecycleOwner) activity).getLifecycle() : null,
                null).checkUpdate(false);
    }
}
