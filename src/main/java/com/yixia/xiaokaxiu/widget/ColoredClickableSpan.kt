/*
 * A clickable span that draws its text in a fixed yellow with no underline; a tap does nothing
 * unless a subclass overrides onClick.
 */
package com.yixia.xiaokaxiu.widget

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

open class ColoredClickableSpan: ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#FFc801")
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {}

}
