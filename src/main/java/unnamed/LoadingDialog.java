package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/** The old screens' waiting dialog: a spinner with a message, or a progress bar once one is given. */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        init();
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    public void init() {
        initView();
    }

    public void initView() {
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
    }

    public void setLoadingText(String text) {
        setMessage(text);
    }

    /** Shows the dialog if the activity is still running. */
    public void showFor(Activity activity) {
        if (activity != null && !activity.isFinishing() && !isShowing()) {
            show();
        }
    }

    /** Sets message and percentage (0-100) and shows the dialog if needed. */
    public void update(Activity activity, String message, int progress) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        setMessage(message + " " + progress + "%");
        showFor(activity);
    }

    public void updateLoading(Activity activity, String message, int progress) {
        update(activity, message, progress);
    }
}
