/*
 * Absolute-position layout for a share popup that takes over mostly vertical drags from its
 * children. It can also hand all of its own touches to an OnAheadTouchListener.
 */
package com.yixia.xiaokaxiu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

/**
 * 分享的弹窗
 */

public class SharePopLayout extends AbsoluteLayout {

  /**
   * Raw screen y of the latest ACTION_DOWN, kept public for other code to read.
   */
  public int touchDownRawY = 0;

  public SharePopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public SharePopLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SharePopLayout(Context context) {
    super(context);
  }

  private int downX;
  private int downY;

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    int eventX = (int) ev.getRawX();
    int eventY = (int) ev.getRawY();
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchDownRawY = (int) ev.getRawY();

        downX = eventX;
        downY = eventY;
        break;
      case MotionEvent.ACTION_MOVE:
        int detlaX = eventX - downX;
        int detlaY = eventY - downY;
        // Interception starts once the drag is more vertical than horizontal. A down at (100, 200)
        // and a move to (110, 230) give 10 < 30, so the rest of the gesture goes to this layout's
        // onTouchEvent. Equal deltas do not intercept.
        if (Math.abs(detlaX) < Math.abs(detlaY)) {
          return true;//拦截事件
        }
    }
    return super.onInterceptTouchEvent(ev);
  }

  private SharePopLayout.OnAheadTouchListener aheadTouchListener = null;

  @Override public boolean onTouchEvent(MotionEvent event) {
    // A listener, when set, replaces the default handling entirely, and its result decides whether
    // the event is consumed.
    if (aheadTouchListener != null) {
      return aheadTouchListener.onAheadTouch(event);
    } else {
      return super.onTouchEvent(event);
    }
  }

  public interface OnAheadTouchListener {
    boolean onAheadTouch(MotionEvent event);
  }

  public void setAheadOnTouchEvent(SharePopLayout.OnAheadTouchListener aheadTouchListener) {
    this.aheadTouchListener = aheadTouchListener;
  }
}
