package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/** A notice about topics (its title) with one button that closes it. */
public class TopicDialog {
    private final Context context;
    private int titleId;

    public TopicDialog(Context context) {
        this.context = context;
    }

    public void setTitle(int titleId) {
        this.titleId = titleId;
    }

    public void show(Activity activity) {
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(context).setMessage(titleId).setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
