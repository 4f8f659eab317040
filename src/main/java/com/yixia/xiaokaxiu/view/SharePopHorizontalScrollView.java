/*
 * A horizontal scroll view that ignores mostly vertical drags. It stores the raw screen point of
 * each touch-down, and on each move it compares total travel since then, consuming the move
 * without scrolling when vertical travel is larger.
 */
package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class SharePopHorizontalScrollView extends HorizontalScrollView {
	/**
	 * Raw screen position of the latest ACTION_DOWN, which is the origin for every later move
	 * delta.
	 */
	private int downX, downY;

	public SharePopHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SharePopHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SharePopHorizontalScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int moveX, moveY, deltaX, deltaY;
		boolean handled = false;
		int action = event.getAction();

		moveX = (int) event.getRawX();
		moveY = (int) event.getRawY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = moveX;
			downY = moveY;
			handled = super.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:

			deltaX = moveX - downX;
			deltaY = moveY - downY;

			// 如果滑动是纵向的则消费该事件但不滚动
			if (Math.abs(deltaX) < Math.abs(deltaY)) {
				// Example: from (100,100) to (130,160), deltaX 30 is less than deltaY 60, so the
				// move is consumed. Equal travel falls through to scrolling.
				handled = true;
			} else {
				handled = super.onTouchEvent(event);
			}
			break;
		// Every action other than a move goes to the scroll view's own handling.
		default:
			handled = super.onTouchEvent(event);
			break;
		}
		return handled;
	}
}
