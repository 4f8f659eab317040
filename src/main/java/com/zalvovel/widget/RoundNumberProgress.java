/*
 * A RelativeLayout that inflates a round progress view with a text label and forwards progress
 * values and text to them.
 */
package com.zalvovel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovel.view.RoundProgressView;
import com.yixia.xiaokaxiu.R;

public class RoundNumberProgress extends RelativeLayout {
    private RoundProgressView progressView;
    private TextView textView;

    public RoundNumberProgress(Context context) {
        super(context);
        initView(context);
    }

    public RoundNumberProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors inflate the layout, so the child fields are set after either one.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_round_progress_loading, this, true);
        progressView = findViewById(R.id.roundProgressBar);
        textView = findViewById(R.id.tvShowText);
    }

    public void setProgress(int progress) {
        if (this.progressView != null) {
            this.progressView.setProgress(progress);
        }
    }

    public void setText(String text) {
        // Unlike setProgress there is no null check here, so this relies on the layout having been
        // inflated.
        this.textView.setText(text);
    }
}
