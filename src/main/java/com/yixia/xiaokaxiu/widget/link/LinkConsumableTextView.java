/*
 * Text view that claims a touch only while its link movement method holds a pressed span, so taps
 * on plain text reach parent views.
 */
package com.yixia.xiaokaxiu.widget.link;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LinkConsumableTextView extends AppCompatTextView {
	public LinkConsumableTextView(Context context) {
		super(context);
	}

	public LinkConsumableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinkConsumableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTouchEvent( MotionEvent event) {
		super.onTouchEvent(event);

		MovementMethod m = getMovementMethod();
		// super runs the movement method first, so the active span reflects this event; any other
		// movement method gives false.
		return m instanceof ConsumableLinkMovementMethod && ((ConsumableLinkMovementMethod)m).getActiveSpan() != null;
	}

	@Override
	public boolean hasFocusable() {
		// Reports no focusable content to parents, whatever the movement method sets.
		return false;
	}
}
