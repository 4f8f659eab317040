/*
 * A TextView that, when it has a left compound drawable, shifts all of its drawing so that the
 * drawable and text sit together in the horizontal middle.
 */
package com.yixia.xiaokaxiu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class DrawableCenterTextView extends TextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Half the unused width becomes the shift. A 300 px view with 100 px of text, a 40
                // px drawable and 10 px of padding moves right by 75 px. The vertical shift is a
                // fixed 10 px, and the text is measured as a single line.
                canvas.translate((getWidth() - bodyWidth) / 2, 10);
            }
        }
        super.onDraw(canvas);
    }

}
