/*
 * Combines a round progress view and a text label from one inflated layout and forwards progress
 * and text to them.
 */
package com.yixia.xiaokaxiu.view;

import com.zalvovel.view.RoundProgressView;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.commonlib.R;

public class RoundNumberProgressView extends RelativeLayout {

    private TextView textView;
    private RoundProgressView progressBar;


    public RoundNumberProgressView(Context context) {
        super(context);
        initView(context);
    }

    public RoundNumberProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The attach flag adds the layout's views under this view, so the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.round_progress_loading, this, true);
        progressBar = (RoundProgressView) findViewById(R.id.roundProgressBar);
        textView = (TextView) findViewById(R.id.tvShowText);
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        // Both setters do nothing if the layout has no matching view. The progress value is passed
        // unchanged to RoundProgressView.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }


    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

}
