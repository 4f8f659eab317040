package unnamed;

import android.app.Activity;

/** The waiting dialog of the editor screens, with a title and a percentage. */
public class ProgressDialog extends LoadingDialog {

    public ProgressDialog(Activity activity) {
        super(activity);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void updateProgress(Activity activity, String message, int progress) {
        update(activity, message, progress);
    }
}
