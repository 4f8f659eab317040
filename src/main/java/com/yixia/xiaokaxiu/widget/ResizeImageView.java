/*
 * Image view whose height can be tied to its measured width through setAspectRatio.
 */
package com.yixia.xiaokaxiu.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.yixia.xiaokaxiu.util.ShareUtils;

public class ResizeImageView extends AppCompatImageView {

  private int ratioWidth;
  private int ratioHeight;

  public ResizeImageView(Context context) {
    super(context);
  }

  public ResizeImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ResizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * This only stores the ratio and does not request a layout, so the change takes effect at the
   * next measure pass. Both parts start at 0, which keeps normal measuring.
   */
  public void setAspectRatio(int ratioWidth, int ratioHeight) {
    this.ratioWidth = ratioWidth;
    this.ratioHeight = ratioHeight;
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    if (ratioWidth <= 0 || ratioHeight <= 0) {
      return;
    }

    // The width comes from the normal measure. ShareUtils.scaleValue then derives the height from
    // that width and the ratio.
    int measuredWidth = getMeasuredWidth();
    int scaledHeight = ShareUtils.scaleValue(measuredWidth, ratioWidth, ratioHeight);
    setMeasuredDimension(measuredWidth, scaledHeight);
  }
}
