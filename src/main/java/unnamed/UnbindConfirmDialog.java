/*
 * Builds a yes/no alert each time the dialog is created, and its positive button runs the listener
 * set beforehand.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** The settings screen's unbind question as a dialog fragment: OK calls the confirm listener, cancel only closes it. */
public class UnbindConfirmDialog extends DialogFragment {
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * A plain field that is not kept in saved state, so after the fragment is recreated it is null
     * until set again.
     */
    private OnConfirmListener listener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage("确定解除绑定?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener the OK button just closes the dialog.
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                }).setNegativeButton("取消", null).create();
    }
}
