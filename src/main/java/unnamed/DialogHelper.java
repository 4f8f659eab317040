/*
 * Shows a message in an alert dialog whose single OK button only closes it; show and showMessage
 * hand straight to showDialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/** A message dialog with one button that closes it. */
public class DialogHelper {

    public static void showDialog(Context context, String message) {
        // A finishing Activity gets no dialog; any other kind of context is used without a check.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void show(Context context, String message) {
        showDialog(context, message);
    }

    public static void showMessage(Context context, String message) {
        showDialog(context, message);
    }
}
