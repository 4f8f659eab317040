package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A layout whose children can be made unclickable as a whole: while an upload runs, touches stop
 * here and never reach them.
 */
public class ChildClickableView extends RelativeLayout {

    private boolean childClickable = true;

    public ChildClickableView(Context context) {
        super(context);
    }

    public ChildClickableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildClickable(boolean clickable) {
        childClickable = clickable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !childClickable || super.onInterceptTouchEvent(ev);
    }
}
