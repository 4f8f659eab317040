/*
 * A FrameLayout whose children are drawn with rounded corners over an optional background color,
 * with all corner work done by RoundRectDrawer.
 */
package com.zalvovel.widget.roundrect;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundRectFrameLayout extends FrameLayout {
    private RoundRectDrawer roundRectDrawer = null;

    public RoundRectFrameLayout(Context context) {
        super(context);
        initRoundRect(context, null);
    }

    public RoundRectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRoundRect(context, attrs);
    }

    public RoundRectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRoundRect(context, attrs);
    }

    private void initRoundRect(Context context, AttributeSet attrs) {
        // Every constructor builds the drawer, so it exists before the first draw.
        roundRectDrawer = new RoundRectDrawer(context, attrs, this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer opened and filled here must wrap the children's drawing, so that endDraw can
        // cut the corners out of it.
        roundRectDrawer.beginDraw(canvas);
        super.dispatchDraw(canvas);
        roundRectDrawer.endDraw(canvas);
    }
}
