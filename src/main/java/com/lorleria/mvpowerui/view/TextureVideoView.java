/*
 * Adds no behaviour to TextureView: each constructor passes its arguments straight to the matching
 * TextureView constructor, so the view works when built in code or inflated from a layout.
 */
package com.lorleria.mvpowerui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Texture view that shows an imported video's frames.
 */
public class TextureVideoView extends TextureView {
    public TextureVideoView(Context context) {
        super(context);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
