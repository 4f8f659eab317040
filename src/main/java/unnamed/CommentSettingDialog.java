/*
 * Shows a list of three options and reports the choice to an optional listener as the string of
 * its position: "0", "1" or "2". The order of the options must stay aligned with those codes.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.yixia.xiaokaxiu.R;

/** Picks who may comment: "0" everyone, "1" no strangers, "2" nobody. */
public class CommentSettingDialog extends DialogFragment {
    public interface OnCommentSelectedListener {
        void onCommentSelected(String type);
    }

    private OnCommentSelectedListener listener;

    public void setOnCommentSelectedListener(OnCommentSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The index becomes the saved code, so inserting or moving an entry changes what each
        // choice means.
        String[] items = {getString(R.string.allow_everyone_comment), getString(R.string.forbid_stranger_comment),
                getString(R.string.forbid_everyone_comment)};
        return new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a listener, a tap only closes the dialog.
                if (listener != null) {
                    listener.onCommentSelected(String.valueOf(which));
                }
            }
        }).create();
    }
}
