/*
 * Plain view that shows only what its RoundViewHelper, built with false, paints over it.
 * Attributes go to the helper at construction, size changes are passed on, and the helper's
 * endDraw runs after the normal onDraw.
 */
package com.yixia.xiaokaxiu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class RoundCoverView extends View {

  private RoundViewHelper roundHelper = new RoundViewHelper(false);

  public RoundCoverView(Context context) {
    this(context, null);
  }

  public RoundCoverView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    roundHelper.initAttrs(context, attrs);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    roundHelper.setSize(w, h);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    roundHelper.endDraw(canvas);
  }

  @Override public void setTag(int key, Object tag) {
    super.setTag(key, tag);

    // roundHelper is still null if this override runs from the View constructor, before field
    // initializers run. Otherwise an Integer tag value is passed on as the fill color and a redraw
    // is posted.
    if (roundHelper != null && tag instanceof Integer) {
      roundHelper.setFillColor((Integer) tag);
      postInvalidate();
    }
  }
}
