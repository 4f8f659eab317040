/*
 * An image view whose measured size follows a fixed aspect ratio read from XML. In mode 0 the
 * height is derived from the width; in any other mode the width is derived from the height. Its
 * drawable is dropped when the view leaves the window.
 */
package com.yixia.xiaokaxiu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.yixia.xiaokaxiu.R;

/**
 * 定制不同需求的宽高比
 */

public class AspectImageView extends ImageView {
    /**
     * The ratio is width divided by height; the defaults give a square view and height-from-width
     * mode.
     */
    private float aspectRatio = 1.0f;
    private int aspectMode = 0;                    // 以宽度为基准去调整高度

    public AspectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public AspectImageView(Context context) {
        this(context, null);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectImageView);
        // 索引 1：宽高比，索引 0：模式
        aspectRatio = a.getFloat(1, 1.0f);
        aspectMode = a.getInt(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int h = View.MeasureSpec.getSize(heightMeasureSpec);

        // Example: width 300px and ratio 1.5 give an EXACTLY height spec of 200px. The width spec
        // passes through unchanged.
        if (aspectMode == 0) {
            // 以宽度为基准去调整高度
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (w / aspectRatio), View.MeasureSpec.EXACTLY);
        } else {
            // Example: height 200px and ratio 1.5 give an EXACTLY width of 300px. The int cast
            // truncates any fractional pixel.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (h*aspectRatio), View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A view that is reattached shows no image until a drawable is set again, because nothing
        // here reloads it.
        setImageDrawable(null);
    }
}
