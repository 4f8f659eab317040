/*
 * RelativeLayout whose children are drawn between its RoundViewHelper's beginDraw and endDraw
 * calls. The helper is built with true, set up from the attributes, and told about every size
 * change.
 */
package com.yixia.xiaokaxiu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout {

  private RoundViewHelper roundHelper = new RoundViewHelper(true);

  public RoundRelativeLayout(Context context) {
    this(context, null);
  }

  public RoundRelativeLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    roundHelper.initAttrs(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Passing the width spec for both dimensions measures the height against the width constraint,
    // so with an exact width the layout comes out square.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    roundHelper.setSize(w, h);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    roundHelper.beginDraw(canvas);
    super.dispatchDraw(canvas);
    roundHelper.endDraw(canvas);
  }
}
