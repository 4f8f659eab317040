/*
 * A dialog built in code: a title above a row with a cancel button and a sure button. Each button
 * first dismisses the dialog, then calls the listener's matching method if one is set. The title
 * and button texts can be replaced after construction.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A question with a sure and a cancel button; either button closes the dialog. */
public class ConfirmDialog extends Dialog {
    public interface OnButtonClickListener {
        void onSureClick();

        void onCancelClick();
    }

    private final TextView titleView;
    private final Button sureButton;
    private final Button cancelButton;
    private OnButtonClickListener listener;

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xFFFFFFFF);
        // Converts 16 dp to pixels; at density 2.0 that is 32 px of padding on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF222222);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        // Uses the system cancel text until setCancelText replaces it.
        cancelButton.setText(android.R.string.cancel);
        sureButton = new Button(context);
        // Uses the system ok text until setSureText replaces it.
        sureButton.setText(android.R.string.ok);
        // Cancel is added first, so it sits to the left of sure in the horizontal row.
        buttons.addView(cancelButton);
        buttons.addView(sureButton);
        layout.addView(titleView);
        layout.addView(buttons);
        setContentView(layout);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so anything the listener opens appears after this
                // dialog has closed.
                dismiss();
                // The listener is read at click time, so one set after construction still receives
                // the click.
                if (listener != null) {
                    listener.onSureClick();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });
    }

    /**
     * Sets the text of the TextView in the layout.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSureText(String text) {
        sureButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }
}
