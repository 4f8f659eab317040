/*
 * Footer row for a RecyclerView that inflates the load-more layout into itself, centered, with a
 * minimum height of 120 dp converted by DeviceInfo.dpToPx. initView sets gravity, orientation and
 * height before inflating, then finds the progress bar and the tip text among the inflated views.
 */
package com.yixia.xiaokaxiu.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import video.yixia.tv.lab.system.DeviceInfo;

public class RecyclerViewFooterView extends LinearLayout {

  private ProgressBar progressBar;
  private TextView tipView;

  public RecyclerViewFooterView(Context context) {
    this(context, null);
  }

  public RecyclerViewFooterView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RecyclerViewFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView();
  }

  private void initView() {
    setGravity(Gravity.CENTER);
    setOrientation(HORIZONTAL);
    setMinimumHeight(DeviceInfo.dpToPx(getContext(), 120));

    LayoutInflater.from(getContext()).inflate(R.layout.recycler_view_load_more_view, this, true);

    progressBar = (ProgressBar) findViewById(R.id.load_more_progressBar);
    tipView = (TextView) findViewById(R.id.load_more_tip_textView);
  }

  /**
   * Returns this view itself, for callers that expect a view getter.
   */
  public View getView() {
    return this;
  }

}
