/*
 * A horizontal scroller whose touch interception is gated by an attached effect view.
 */
package com.yixia.xiaokaxiu.view.specialeffects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class SeHorizontalScrollView extends HorizontalScrollView {
	private SEBaseView baseView;

	public SeHorizontalScrollView(Context context) {
		super(context);
	}

	public SeHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SeHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	// Intercepts touches only when the attached effect view allows scrolling
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (baseView == null) {
			return false;
		}

		// The effect view's flag is checked on every intercept call, so it can change mid-gesture.
		// While the flag is true, the stock horizontal drag detection may take the stream from
		// children; otherwise children keep it.
		if (baseView.isParentScrollAllowed()) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;

	}

	public void setSEBaseView(SEBaseView baseView) {
		this.baseView = baseView;
	}
}
