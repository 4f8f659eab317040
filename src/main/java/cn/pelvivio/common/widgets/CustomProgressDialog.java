package cn.pelvivio.common.widgets;

import android.app.ProgressDialog;
import android.content.Context;

/** The wait dialog of the framework's activities: a spinner with a message, not cancelable at first. */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }
}
