/*
 * Shows download progress as a line progress bar plus a formatted number. The bar and the number
 * are updated by separate setters that share one progress field, so a caller normally calls both.
 * Each setter writes to its view only after onCreate has bound the views. onCreate shows whatever
 * value was stored last, and gives the bar two new random colors every time the dialog is created.
 */
package com.yixia.xkx.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvovel.base.App;
import com.zalvovel.base.BaseDialog;
import com.zalvovel.view.LineProgressView;
import com.yixia.xiaokaxiu.R;

import java.util.Random;

public class UpdateAPKLoadingDialog extends BaseDialog {

    @BindView(R.id.line_progress_view)
    LineProgressView mLineProgressView;
    @BindView(R.id.tv_progress_num)
    TextView mTvProgressNum;
    private int progress;


    public UpdateAPKLoadingDialog(Context context, boolean cancelAble, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelAble, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_apk_loading);
        ButterKnife.bind(this);

        mLineProgressView.setColors(generateRandomColors());
        mLineProgressView.setProgressValue(progress);
        mLineProgressView.postInvalidate();
        // The value is passed as a string into the download_progress_num format; for example,
        // progress 42 becomes the argument "42".
        mTvProgressNum.setText(String.format(App.getAppContext().getResources().getString(R.string.download_progress_num), String.valueOf(progress)));
    }

    public UpdateAPKLoadingDialog setProgress(int progress) {
        this.progress = progress;
        if (mLineProgressView != null) {
            mLineProgressView.setProgressValue(this.progress);
            mLineProgressView.postInvalidate();
        }
        return this;
    }

    public UpdateAPKLoadingDialog setProgressNumber(int progressNamber) {
        this.progress = progressNamber;
        if(mTvProgressNum != null){
            mTvProgressNum.setText(String.format(App.getAppContext().getResources().getString(R.string.download_progress_num), String.valueOf(this.progress)));
        }
        return this;
    }

    private int[] generateRandomColors() {
        int[] colors = new int[2];
        Random random = new Random();
        for (int i = 0; i < 2; i++) {
            // Alpha is fixed at 255, so both colors are opaque, and each channel is drawn from 0
            // to 255 inclusive.
            colors[i] = Color.argb(255, random.nextInt(256), random.nextInt(256),
                    random.nextInt(256));
        }
        return colors;
    }
}
