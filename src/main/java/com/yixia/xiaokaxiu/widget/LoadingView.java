/*
 * Spinner shown over a play card while its video loads: a centered indeterminate ProgressBar that
 * startLoading shows and stopLoading hides.
 */
package com.yixia.xiaokaxiu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoadingView extends FrameLayout {

    private final ProgressBar progressBar;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        // Both shorter constructors end here, so code and XML inflation build the same single
        // child.
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // Starts GONE, so the spinner takes no space until startLoading; repeated calls to either
        // method only set visibility again.
        progressBar.setVisibility(GONE);
        // Kept centered at its own size, whatever size the frame is given.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void startLoading() {
        progressBar.setVisibility(VISIBLE);
    }

    public void stopLoading() {
        progressBar.setVisibility(GONE);
    }
}
