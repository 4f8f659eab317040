/*
 * A ViewPager that sizes itself to its largest child instead of filling the space it is offered.
 */
package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured with an unspecified height so that it reports its natural
            // height. A child measuring 0 counts as 300 px, so children of 0 and 420 px give an
            // exact height of 420. The width keeps the parent's mode but takes the widest child's
            // value.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight() > 0 ? child.getMeasuredHeight() : 300;
            int w = child.getMeasuredWidth() > 0 ? child.getMeasuredWidth() : 300;
            if (h > height) height = h;
            if (w > width) width = w;
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
