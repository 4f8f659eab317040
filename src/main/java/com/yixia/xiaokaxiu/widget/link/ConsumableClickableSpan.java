/*
 * Clickable span base that keeps a per-span pressed flag for drawing. After each click or long
 * click it clears the movement method's shared pressed flag 500 ms later, so subclasses must call
 * super to get that reset.
 */
package com.yixia.xiaokaxiu.widget.link;

import android.os.Handler;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class ConsumableClickableSpan extends ClickableSpan{

    /**
     * Per-span flag that drives the pressed background in subclasses; separate from the static
     * flag in ConsumableLinkMovementMethod.
     */
    public boolean pressed = false;

    /**
     * Called when the span is clicked; clears the pressed flag
     * of the movement method after a short delay
     *
     * @param widget the widget the link is located in
     */
    @Override
    public void onClick(final View widget) {
        // The Handler binds to the calling thread's looper, so this must run on a looper thread
        // such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConsumableLinkMovementMethod.pressed = false;
            }
        }, 500);
    }

    /**
     * Called when the span is long clicked; clears the pressed flag
     * of the movement method after a short delay
     *
     * @param widget the widget the link is located in
     */
    public void onLongClick(final View widget) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConsumableLinkMovementMethod.pressed = false;
            }
        }, 500);
    }

    /**
     * Sets the "pressed" state of this span
     *
     * @param value whether the span is pressed
     */
    public void setPressed(boolean value) {
        pressed = value;
    }
}
