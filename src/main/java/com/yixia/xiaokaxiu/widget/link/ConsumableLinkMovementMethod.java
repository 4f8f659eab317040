/*
 * Movement method that turns touches on text into click and long-click calls on
 * ConsumableClickableSpan. A down on a span marks it pressed and selects it, then a 500 ms timer
 * fires a long click if the press still stands. Moving off the span or cancelling drops it, and an
 * up while it is held clicks it. activeSpan lives on a shared singleton, and the static pressed
 * flag gates the timer.
 */
package com.yixia.xiaokaxiu.widget.link;

import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.widget.TextView;

public class ConsumableLinkMovementMethod extends LinkMovementMethod {

	private ConsumableClickableSpan activeSpan;
	private Handler handler;
	private static ConsumableLinkMovementMethod instance;
	/**
	 * Shared by all spans: set on down, cleared on move-off or cancel, and cleared 500 ms after a
	 * click or long click by the span itself.
	 */
	public static boolean pressed;

	public ConsumableClickableSpan getActiveSpan() {
		return activeSpan;
	}

	@Override
	public boolean onTouchEvent( final  TextView textView,  final Spannable spannable,  MotionEvent event) {
		ConsumableClickableSpan touchedSpan;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activeSpan = findClickableSpan(textView, spannable, event);
			if (activeSpan != null) {
				activeSpan.setPressed(true);
				pressed = true;
				// Treat the press as a long click if the span is still pressed after the delay.
				if (handler == null)
					handler = new Handler();
				handler.removeCallbacksAndMessages(null);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (pressed && activeSpan != null) {
							if (textView.isHapticFeedbackEnabled())
								textView.setHapticFeedbackEnabled(true);
							textView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
							activeSpan.onLongClick(textView);
							activeSpan.setPressed(false);
							// Clearing activeSpan here makes the following up skip onClick, so a
							// long press never also clicks.
							activeSpan = null;
							Selection.removeSelection(spannable);
						}
					}
				}, 500);

				Selection.setSelection(spannable,
						spannable.getSpanStart(activeSpan),
						spannable.getSpanEnd(activeSpan));
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			touchedSpan = findClickableSpan(textView, spannable, event);
			if (activeSpan != null && touchedSpan != activeSpan) {
				activeSpan.setPressed(false);
				activeSpan = null;
				pressed = false;
				Selection.removeSelection(spannable);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// pressed is left set here; the span's onClick clears it later, and the pending timer
			// already sees activeSpan as null.
			if (activeSpan != null) {
				activeSpan.onClick(textView);
				activeSpan.setPressed(false);
				activeSpan = null;
				Selection.removeSelection(spannable);
			}
		} else {
			if (activeSpan != null) {
				activeSpan.setPressed(false);
				pressed = false;
				super.onTouchEvent(textView, spannable, event);
			}
			activeSpan = null;
			Selection.removeSelection(spannable);
		}
		// Every event is consumed, whether or not it hit a span.
		return true;
	}

	private ConsumableClickableSpan findClickableSpan(TextView textView, Spannable text, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Turns view coordinates into layout coordinates by removing padding and adding scroll.
		x -= textView.getTotalPaddingLeft();
		y -= textView.getTotalPaddingTop();
		x += textView.getScrollX();
		y += textView.getScrollY();

		Layout layout = textView.getLayout();
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);
		// Example: on a line ending at offset 10, touches that resolve to offset 9 or 10 return no
		// span.
		int lineEnd = layout.getLineEnd(line);

		// We need to make sure the line end doesn't correspond to a span
		if (off == lineEnd || off == lineEnd - 1) return null;

		// When spans overlap at this offset, the first one returned wins.
		ConsumableClickableSpan[] spans = text.getSpans(off, off, ConsumableClickableSpan.class);

		if (spans.length > 0)
			return spans[0];

		return null;
	}

	public static MovementMethod getInstance() {
		if (instance == null)
			instance = new ConsumableLinkMovementMethod();

		return instance;
	}
}
