package unnamed;

import android.app.Dialog;

/** The dialog that the app shows over every screen, if any. */
public class DialogHolder {
    private static final DialogHolder INSTANCE = new DialogHolder();
    private Dialog dialog;

    public static DialogHolder getInstance() {
        return INSTANCE;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public Dialog getDialog() {
        return dialog;
    }
}
