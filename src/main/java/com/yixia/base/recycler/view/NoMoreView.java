/*
 * Shows a fixed grey end-of-list message in a full-width, 50dp high text view centered in the
 * frame, built in code by init from every constructor.
 */
package com.yixia.base.recycler.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.DisplayUtils;

public class NoMoreView extends FrameLayout {

    public NoMoreView(Context context) {
        super(context);
        init(context);
    }

    public NoMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutParams textviewParams = new LayoutParams(LayoutParams.MATCH_PARENT,DisplayUtils.dpToPx(50.0F));
        textviewParams.gravity = Gravity.CENTER;
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#999999"));
        // The text is hard-coded rather than read from resources, so it does not follow the device
        // language.
        textView.setText("没有更多了");
        // The single-argument setTextSize takes the value in sp, so the text scales with the
        // user's font size setting.
        textView.setTextSize(13);
        addView(textView, 0, textviewParams);
    }
}
