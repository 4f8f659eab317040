// Stand-in for Android-PickerView: a bottom dialog with the picker, a cancel and a confirm button.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public abstract class BasePickerView {

    protected final Context context;
    private final Dialog dialog;
    protected final Button cancelButton;
    protected final Button submitButton;

    BasePickerView(Context context, View picker, int submitColor, int cancelColor) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        submitButton = new Button(context);
        submitButton.setText(android.R.string.ok);
        if (cancelColor != 0) {
            cancelButton.setTextColor(cancelColor);
        }
        if (submitColor != 0) {
            submitButton.setTextColor(submitColor);
        }
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        bar.addView(cancelButton, half);
        bar.addView(submitButton, new LinearLayout.LayoutParams(half));
        root.addView(bar);
        root.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The picker always opens in a plain Dialog at the bottom of the window, whereas
        // Android-PickerView by default adds its view to the activity's decor view and uses a
        // dialog only when asked.
        dialog = new Dialog(context);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(v);
                dismiss();
            }
        });
    }

    abstract void onSubmit(View v);

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
