/*
 * Shows a two-button confirmation dialog with an optional title and a scrollable message. The
 * title, message and button texts can be set before or after the dialog is created. Each setter
 * stores the value and also writes it to the view once ButterKnife has bound the views in
 * onCreate. onCreate copies any stored non-null values into the freshly inflated layout. Taps on
 * either button go through onClick to an optional ButtonClickListener.
 */
package com.yixia.xkx.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvovel.base.BaseDialog;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.util.DisplayUtils;

public class ConfirmTitleDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Pending texts are kept so that values set before onCreate can be applied when the layout is
     * inflated; null means the layout's own text stays.
     */
    private String title;
    private String message;
    private String leftText;
    private String rightText;

    @BindView(R.id.tvDialogTitle)
    TextView mTvDialogTitle;
    @BindView(R.id.tvDialogMessage)
    TextView mTvDialogMessage;
    @BindView(R.id.tvDialogLeftButton)
    TextView mTvDialogLeftButton;
    @BindView(R.id.tvDialogRightButton)
    TextView mTvDialogRightButton;

    @BindView(R.id.view_line)
    View mViewLine;

    private ButtonClickListener listener;

    public ConfirmTitleDialog(Context context, boolean cancelAble, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelAble, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_title);
        ButterKnife.bind(this);
        // Without a scrolling movement method, text beyond the max height would be clipped instead
        // of scrolled.
        mTvDialogMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        // message area is limited to half the screen height and scrolls beyond that
        mTvDialogMessage.setMaxHeight(DisplayUtils.getScreenHeight(getContext())>>1);
        if (title != null) {
            mTvDialogTitle.setText(title);
        }
        // The title row is hidden when the title is null or empty, so an untitled dialog shows no
        // blank row.
        mTvDialogTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        if (message != null) {
            mTvDialogMessage.setText(message);
        }
        if (leftText != null) {
            mTvDialogLeftButton.setText(leftText);
        }
        if (rightText != null) {
            mTvDialogRightButton.setText(rightText);
        }

        mTvDialogLeftButton.setOnClickListener(this);
        mTvDialogRightButton.setOnClickListener(this);
    }

    public ConfirmTitleDialog setMessage(String message) {
        this.message = message;
        // The view is null until onCreate binds it; in that case the stored value is applied then.
        if (mTvDialogMessage != null) {
            mTvDialogMessage.setText(this.message);
        }
        return this;
    }

    public ConfirmTitleDialog setTitle(String title) {
        this.title = title;
        if (mTvDialogTitle != null) {
            mTvDialogTitle.setText(title);
            mTvDialogTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public ConfirmTitleDialog setLeftText(String leftTitle) {
        this.leftText = leftTitle;
        if (mTvDialogLeftButton != null) {
            mTvDialogLeftButton.setText(this.leftText);
        }
        return this;
    }

    public ConfirmTitleDialog setRightText(String rightTitle) {
        this.rightText = rightTitle;
        if (mTvDialogRightButton != null) {
            mTvDialogRightButton.setText(this.rightText);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // The left button notifies the listener and then dismisses the dialog. The right button
        // only notifies, so the listener must dismiss the dialog itself if it should close.
        switch (v.getId()) {
            case R.id.tvDialogLeftButton:
                if (listener != null) {
                    this.listener.onLeftClick(this, v);
                }
                dismiss();
                break;
            case R.id.tvDialogRightButton:
                if (listener != null) {
                    this.listener.onRightClick(this, v);
                }
                break;
        }
    }

    /**
     * Callbacks receive the dialog itself so the handler can dismiss or update it.
     */
    public interface ButtonClickListener {
        void onLeftClick(ConfirmTitleDialog dialog, View v);

        void onRightClick(ConfirmTitleDialog dialog, View v);
    }

    public ConfirmTitleDialog setButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
        return this;
    }
}
