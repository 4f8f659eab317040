/*
 * Frame layout that records the left, top and right system-window insets into an array for callers
 * and lets only the bottom inset pad its children. API 19 goes through fitSystemWindows, and API
 * 20 and later go through onApplyWindowInsets; index 3 of the array is never written and stays 0.
 */
package com.yixia.xiaokaxiu.view.musiclib;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public final class InsetFrameLayout extends FrameLayout {

    private int[] insets = new int[4];

    public InsetFrameLayout(Context context) {
        super(context);
    }

    public InsetFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsetFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the live array, so callers see later updates; the order is left, top, right.
     */
    public final int[] getInsets(){
        return insets;
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        // Only API 19 exactly is handled here; newer levels go through onApplyWindowInsets.
        if (Build.VERSION.SDK_INT == 19){
            // Record the system bar insets ourselves.
            this.insets[0] = insets.left;
            this.insets[1] = insets.top;
            this.insets[2] = insets.right;
            // We just apply the bottom.
            insets.top = 0;
            insets.right = 0;
            insets.left = 0;
        }
        return super.fitSystemWindows(insets);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets){
        if (Build.VERSION.SDK_INT >= 20){
            this.insets[0] = insets.getSystemWindowInsetLeft();
            this.insets[1] = insets.getSystemWindowInsetTop();
            this.insets[2] = insets.getSystemWindowInsetRight();
            // The replaced insets keep only the bottom value; for example, left 0, top 72, right
            // 0, bottom 96 pads the children by 96 at the bottom only.
            return super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
        }
        // Below API 20 the insets are returned untouched.
        return insets;
    }
}
