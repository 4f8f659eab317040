/*
 * Watches every touch gesture that passes through this RelativeLayout and sorts each move,
 * measured from the last down point, into up, down, left or right. It never consumes events. Up
 * and down moves go to the OnScrollDirectionListener set through setScrollDirectionListener, while
 * left and right are only logged. Its state is the down point, which each ACTION_DOWN rewrites,
 * plus the listener field.
 */
package com.yixia.xiaokaxiu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CostarViewLayout extends RelativeLayout {

  private String logTag = "######";

  private final float swipeThreshold = 100;

  private float downX;

  private float downY;

  public CostarViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public CostarViewLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CostarViewLayout(Context context) {
    super(context);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    int eventX = (int) event.getRawX();
    int eventY = (int) event.getRawY();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = eventX;
        downY = eventY;
        break;
      case MotionEvent.ACTION_MOVE:
        float x = eventX;
        float y = eventY;
        float deltaX = Math.abs(eventX - downX);
        float deltaY = Math.abs(eventY - downY);
        // This is the sine of the move's angle from horizontal. For deltaX 30 and deltaY 40 it is
        // 40/50 = 0.8, asin gives about 53.13 degrees, which rounds to 53, so the move counts as
        // vertical. With no movement the ratio is 0/0, which is NaN, and Math.round turns it into
        // 0, a horizontal angle.
        double tanValue = deltaY / Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        double angleValue = Math.asin(tanValue) / Math.PI * 180;
        int angle = Math.round((float) angleValue);
        // A vertical move calls onScrollUp or onScrollDown on every ACTION_MOVE past the 100-unit
        // swipeThreshold, so a listener may be called many times in one gesture.
        if (y < downY - swipeThreshold && angle > 45) {
          Log.d(logTag, "angle:" + angle + ", direction:up");
          if (scrollDirectionListener != null) {
            scrollDirectionListener.onScrollUp();
          }
        } else if (y > downY + swipeThreshold && angle > 45) {
          if (scrollDirectionListener != null) {
            scrollDirectionListener.onScrollDown();
          }
          Log.d(logTag, "angle:" + angle + ", direction:down");
        } else if (x < downX && angle <= 45) {
          Log.d(logTag, "angle:" + angle + ", direction:left");
        } else if (x > downX && angle <= 45) {
          Log.d(logTag, "angle:" + angle + ", direction:right");
        }
        break;
      default:
        break;
    }
    return super.dispatchTouchEvent(event);
  }

  private OnScrollDirectionListener scrollDirectionListener;

  public interface OnScrollDirectionListener {
    void onScrollUp();

    void onScrollDown();
  }

  public void setScrollDirectionListener(OnScrollDirectionListener scrollDirectionListener) {
    this.scrollDirectionListener = scrollDirectionListener;
  }
}
