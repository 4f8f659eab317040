/*
 * Draws a loading spinner: each constructor calls init, which adds one ProgressBar sized 35dp
 * square, converted to pixels by DisplayUtils, centered in the frame.
 */
package com.yixia.base.recycler.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import unnamed.DisplayUtils;

public class LoadingView extends FrameLayout {

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        final int size = DisplayUtils.dpToPx(35.0F);
        LayoutParams progressBarParams = new LayoutParams(size, size);
        progressBarParams.gravity = Gravity.CENTER;
        ProgressBar progressBar = new ProgressBar(context);
        // Index 0 puts the spinner first in the child list, so any children added later draw on
        // top of it.
        addView(progressBar, 0, progressBarParams);
    }
}
