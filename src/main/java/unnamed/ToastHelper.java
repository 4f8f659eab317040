/*
 * Forwards toasts to ToastUtils. The singleton instance holds no state, since show is static.
 */
package unnamed;

import android.content.Context;

/** Toasts of the editor screens. */
public class ToastHelper {
    private static final ToastHelper INSTANCE = new ToastHelper();

    public static ToastHelper getInstance() { return INSTANCE; }

    public static void show(Context context, String text) {
        ToastUtils.show(context, text);
    }
}
