/*
 * Shows a progress bar dialog with a text tip. setTips stores the text and writes it to the view
 * once bound, and onCreate applies the stored text after binding. This lets the tip be set either
 * before or after the dialog is shown.
 */
package com.yixia.xkx.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvovel.base.BaseDialog;
import com.yixia.xiaokaxiu.R;

public class ProgressBarDialog extends BaseDialog {

    private String tips;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_tips)
    TextView mTvTips;


    public ProgressBarDialog(Context context, boolean cancelAble, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelAble, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progressbar);
        ButterKnife.bind(this);

        // The tip is applied even when it is null, which leaves the text view empty instead of
        // keeping the layout's text.
        if (mTvTips != null) {
            mTvTips.setText(tips);
        }
    }

    public ProgressBarDialog setTips(String tips) {
        this.tips = tips;
        if (mTvTips != null) {
            mTvTips.setText(this.tips);
        }
        return this;
    }
}
