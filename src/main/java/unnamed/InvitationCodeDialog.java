/*
 * Builds a dialog with a single-line code field and a hidden error label below it. show() opens
 * the dialog and attaches an OK handler that sends the trimmed code, with the listener, to the
 * presenter while leaving the dialog open. The owner then calls showError or dismiss according to
 * what the listener hears. setPresenter must be called before OK is tapped; without a presenter,
 * the tap does nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;

/**
 * Asks for an invitation code and sends it through MemberPresenter.inputInvitationCode; the
 * listener hears the outcome and may show an error below the field.
 */
public class InvitationCodeDialog {
    private final AlertDialog dialog;
    private final EditText codeEdit;
    private final TextView errorTxt;
    private MemberPresenter presenter;
    private InvitationCodeListener listener;

    public InvitationCodeDialog(Activity activity) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dp2px(activity, 16);
        content.setPadding(padding, padding, padding, 0);
        codeEdit = new EditText(activity);
        codeEdit.setSingleLine();
        codeEdit.setHint(R.string.invitation_code_hint);
        errorTxt = new TextView(activity);
        // Opaque red in ARGB.
        errorTxt.setTextColor(0xFFD32F2F);
        errorTxt.setVisibility(View.GONE);
        content.addView(codeEdit);
        content.addView(errorTxt);
        // OK gets a null listener here and its real one after show, since getButton only returns
        // the button once the dialog has been shown.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.invitation_code_title)
                .setView(content)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void setPresenter(MemberPresenter presenter) {
        this.presenter = presenter;
    }

    public void setListener(InvitationCodeListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Hides an error left over from an earlier showing.
        errorTxt.setVisibility(View.GONE);
        dialog.show();
        // Set after show so that OK keeps the dialog open until the code is accepted.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString().trim();
                // An empty entry or an unset presenter is ignored silently, with no error shown.
                if (TextUtils.isEmpty(code) || presenter == null) {
                    return;
                }
                presenter.inputInvitationCode(code, listener);
            }
        });
    }

    public void showError(String message) {
        errorTxt.setText(message);
        errorTxt.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
