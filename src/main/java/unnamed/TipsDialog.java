package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/** The old screens' tips dialog: an image and a title, closed by a touch outside or back. */
public class TipsDialog extends AlertDialog {

    public TipsDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }

    public void setImage(int resId) {
        setIcon(resId);
    }

    public void setTipsImage(int resId) {
        setImage(resId);
    }

    /** Shows the dialog if the activity is still running. */
    public void show(Activity activity) {
        if (activity != null && !activity.isFinishing() && !isShowing()) {
            show();
        }
    }

    public void showIn(Activity activity) {
        show(activity);
    }
}
