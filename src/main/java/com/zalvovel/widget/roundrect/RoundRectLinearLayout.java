/*
 * A LinearLayout version of the rounded-corner container. Every constructor, including the API 21
 * four-argument one, creates a RoundRectDrawer from the XML attributes.
 */
package com.zalvovel.widget.roundrect;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundRectLinearLayout extends LinearLayout {
    private RoundRectDrawer roundRectDrawer = null;

    public RoundRectLinearLayout(Context context) {
        super(context);
        // No attributes here, so the radius and background color stay 0 and no corners are cut.
        initRoundRect(context, null);
    }

    public RoundRectLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRoundRect(context, attrs);
    }

    public RoundRectLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRoundRect(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RoundRectLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initRoundRect(context, attrs);
    }

    private void initRoundRect(Context context, AttributeSet attrs) {
        roundRectDrawer = new RoundRectDrawer(context, attrs, this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The order begin, children, end matters: the children draw into the drawer's offscreen
        // layer, and endDraw erases the corners before that layer is composited.
        roundRectDrawer.beginDraw(canvas);
        super.dispatchDraw(canvas);
        roundRectDrawer.endDraw(canvas);
    }
}
