/*
 * Frame layout that, on API 19 and later, records the left, top and right insets passed to
 * fitSystemWindows and zeroes them, so the default handling pads children only at the bottom.
 * Unlike InsetFrameLayout it has no onApplyWindowInsets override.
 */
package com.yixia.xiaokaxiu.view.musiclib;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class InsetFrameLayoutKitKat extends FrameLayout {

    private int[] insets = new int[4];

    public InsetFrameLayoutKitKat(Context context) {
        super(context);
    }

    public InsetFrameLayoutKitKat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsetFrameLayoutKitKat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the live array in left, top, right order; index 3 stays 0.
     */
    public final int[] getInsets(){
        return insets;
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        // Covers every level from 19 up, not just 19.
        if (Build.VERSION.SDK_INT >= 19){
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
}
