/*
 * Adds nothing to AppCompatSeekBar: its three constructors forward to the parent's, so the bar can
 * be built in code or inflated from XML with attributes and a style attribute.
 */
package com.lorleria.mvpowerui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

/**
 * Volume seek bar of the edit screen.
 */
public class UiSeeKBar extends AppCompatSeekBar {
    public UiSeeKBar(Context context) {
        super(context);
    }

    public UiSeeKBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UiSeeKBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
