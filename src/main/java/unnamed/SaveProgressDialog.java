/*
 * Dialog built in code that shows a message above a full-width horizontal progress bar and a
 * cancel button. The owner calls setMax and setProgress as the save moves on, and setMessage to
 * change the text. The back key does not close it. The cancel button does, after first running the
 * listener given to setOnCancelClickListener, if one was set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The progress dialog of a save: a message, a horizontal bar and a cancel button.
 * setMax sets the maximum, setProgress the progress, setMessage the message and setOnCancelClickListener
 * what the cancel button does before the dialog closes.
 */
public class SaveProgressDialog extends Dialog {
    private final TextView messageView;
    private final ProgressBar progressBar;
    private final Button cancelButton;

    public SaveProgressDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels; at density 2.0 this gives 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        // The horizontal style gives a determinate bar that shows max and progress.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        layout.addView(messageView);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(cancelButton);
        setContentView(layout);
        // The back key cannot close the dialog, so the cancel button is the way out.
        setCancelable(false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Default action until a listener is set: only close.
                dismiss();
            }
        });
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setOnCancelClickListener(final View.OnClickListener cancelListener) {
        // Replaces the default listener; cancelListener is called without a null check.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog showing.
                cancelListener.onClick(v);
                dismiss();
            }
        });
    }
}
