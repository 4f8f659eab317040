/*
 * A RelativeLayout that draws its children clipped to rounded corners, over the background color
 * that RoundRectDrawer reads from its attributes.
 */
package com.zalvovel.widget.roundrect;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRectRelativeLayout extends RelativeLayout {
    private RoundRectDrawer roundRectDrawer = null;

    public RoundRectRelativeLayout(Context context) {
        super(context);
        initRoundRect(context, null);
    }

    public RoundRectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRoundRect(context, attrs);
    }

    public RoundRectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRoundRect(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RoundRectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initRoundRect(context, attrs);
    }

    private void initRoundRect(Context context, AttributeSet attrs) {
        // The drawer switches this view to software rendering, and it throws if the context is
        // null.
        roundRectDrawer = new RoundRectDrawer(context, attrs, this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Wrapping super.dispatchDraw between beginDraw and endDraw puts all child drawing into
        // one layer, which is cut at the corners and then restored.
        roundRectDrawer.beginDraw(canvas);
        super.dispatchDraw(canvas);
        roundRectDrawer.endDraw(canvas);
    }
}
