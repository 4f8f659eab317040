/*
 * Displays a round numeric progress indicator in a centered, fully opaque window with no dimming
 * behind it. onCreate inflates the layout, binds the indicator and adjusts the window attributes.
 * It then shows the stored text and progress values on the indicator.
 */
package com.yixia.xkx.dialog;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvovel.base.BaseDialog;
import com.zalvovel.widget.RoundNumberProgress;
import com.yixia.xiaokaxiu.R;

/**
 * 视频合成等待对话框
 */
public class RecordEncodeProgressDialog extends BaseDialog {

    private int progress; //动画显示的进度
    private String text; //动画中心显示文字

    @BindView(R.id.roundProgressBarView)
    RoundNumberProgress mRoundProgressBarView;

    protected RecordEncodeProgressDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_record_encode_progress);
        ButterKnife.bind(this);
        mRoundProgressBarView.setProgress(0);

        Window window = getWindow();
        // The attributes are read, changed and handed back through setAttributes, which is the
        // call that applies them to the window.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f; // 完全不透明
        lp.dimAmount = 0.0f; // 不需要黑影
        lp.gravity = android.view.Gravity.CENTER;
        window.setAttributes(lp);

        // The text is set before the progress and replaces any text from the layout, including
        // with null.
        if (mRoundProgressBarView != null) {
            mRoundProgressBarView.setText(text);
        }
        if (mRoundProgressBarView != null) {
            mRoundProgressBarView.setProgress(progress);
        }
    }
}
