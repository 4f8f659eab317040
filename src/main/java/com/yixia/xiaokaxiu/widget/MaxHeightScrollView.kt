/*
 * Scroll view whose height is capped at a size read from its MaxHeightScrollView attribute, or at
 * half the screen height when that attribute is unset.
 */
package com.yixia.xiaokaxiu.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.util.DisplayUtils

class MaxHeightScrollView @JvmOverloads constructor(context: Context, attributes: AttributeSet, defStyleAttr: Int = 0): ScrollView(context, attributes, defStyleAttr) {

    private val maxHeight: Int

    init {
        // 默认最大高度为屏幕高度的一半
        val defMaxHeight = DisplayUtils.getScreenHeight(context).shr(1)

        val array = context.obtainStyledAttributes(attributes, R.styleable.MaxHeightScrollView)
        maxHeight = array.getDimensionPixelSize(0, defMaxHeight)
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Replaces the parent's height spec with an at-most spec, so the view wraps its content up
        // to maxHeight even when the parent offers more room.
        val measureHeightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, measureHeightSpec)
    }
}
