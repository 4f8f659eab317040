package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** The bar showing where recording pauses by itself; it can be made to ignore touches. */
public class RecordAutoPauseSeekBar extends SeekBar {
    private boolean enableTouch = true;

    public RecordAutoPauseSeekBar(Context context) {
        super(context);
    }

    public RecordAutoPauseSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return enableTouch && super.onTouchEvent(event);
    }
}
