/*
 * Shows a two-item list dialog and reports the pick to the listener as a string code.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.yixia.xiaokaxiu.R;

/** Picks how the recommended list plays: "0" waterfall, "1" full screen. */
public class FullScreenSettingDialog extends DialogFragment {
    public interface OnFullScreenSelectedListener {
        void onFullScreenSelected(String type);
    }

    private OnFullScreenSelectedListener listener;

    public void setOnFullScreenSelectedListener(OnFullScreenSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This order sets the codes: waterfall is index 0 and full screen is index 1, so
        // reordering the items swaps the codes sent.
        String[] items = {getString(R.string.waterfall_flow_play), getString(R.string.full_screen_play)};
        return new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // which is the tapped index, so a tap on the second item sends "1". With no
                    // listener set, the tap only closes the dialog.
                    listener.onFullScreenSelected(String.valueOf(which));
                }
            }
        }).create();
    }
}
