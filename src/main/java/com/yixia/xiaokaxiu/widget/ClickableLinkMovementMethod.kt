package com.yixia.xiaokaxiu.widget

import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * 只在点中 ClickableSpan 时消费触摸事件，其余区域的点击交还给外层处理
 */
class ClickableLinkMovementMethod : LinkMovementMethod() {

    /**
     * The holder's instance is created on first access through getInstance, and every caller then
     * shares that one object.
     */
    private object Holder {
        val instance = ClickableLinkMovementMethod()
    }

    companion object {
        fun getInstance(): ClickableLinkMovementMethod {
            return Holder.instance
        }
    }

    /**
     * Consumes a touch only when it lands on a ClickableSpan: down selects the span and up fires
     * its onClick. Any other touch returns false, so the outer view still handles it.
     */
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        var action = event!!.actionMasked

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

            // Converts the touch into text-layout coordinates: a touch at x 120 with 20 of left
            // padding and no scroll gives x 100.
            var x = event.x.toInt()
            var y = event.y.toInt()

            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            var layout = widget.layout
            var line = layout.getLineForVertical(y)
            var off = layout.getOffsetForHorizontal(line, x.toFloat())

            var links = buffer.getSpans(off, off, ClickableSpan::class.java)

            // Only the first span at the offset is used, and true is returned for both down and
            // up, so those touches never reach outer handlers.
            if (links.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget)
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0]))
                }
                return true
            } else {
                Selection.removeSelection(buffer)
            }
        }

        // Move, cancel and other actions are never consumed.
        return false
    }

    /**
     * Only clears any selection, so no other setup from the parent class runs here.
     */
    override fun initialize(widget: TextView, text: Spannable) {
        Selection.removeSelection(text);
    }

    /**
     * Turns off focus, click and long click on the TextView, so taps outside spans are left to the
     * parent views.
     */
    fun disableFocusAndClicks(textView: TextView) {
        textView.setFocusable(false)
        textView.setClickable(false)
        textView.setLongClickable(false)
    }
}
