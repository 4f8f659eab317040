/*
 * Countdown panel that inflates its layout and holds the title, day, hour and minute text views.
 * It also stores, through setters, a days-to-hours flag and a listener for the end of the
 * countdown.
 */
package com.yixia.xiaokaxiu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;

public class RewardCountDownView extends RelativeLayout {

  private TextView titleView;
  private TextView dayView;
  private TextView hourView;
  private TextView minuteView;
  private Context context;

  private boolean convertDaysToHours = false;

  //倒计时结束时监听
  private OnCountdownEndListener countdownEndListener;

  public RewardCountDownView(Context context) {
    super(context);
    initView(context);
  }

  public RewardCountDownView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public RewardCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    this.context = context;
    // In the layout editor preview, inflation is skipped, so the text view fields stay null there.
    if (isInEditMode()) {
      return;
    }
    // Inflating with this as the root attaches the layout's views to this RelativeLayout, which is
    // why findViewById on this finds them.
    LayoutInflater.from(context).inflate(R.layout.widget_reward_count_down_view_layout, this);
    titleView = ((TextView) findViewById(R.id.title));
    dayView = ((TextView) findViewById(R.id.day));
    hourView = ((TextView) findViewById(R.id.hour));
    minuteView = ((TextView) findViewById(R.id.minute));
  }

  /**
   * 设置是否为天数转换为小时
   */
  public void setConvertDaysToHours(boolean convertDaysToHours) {
    this.convertDaysToHours = convertDaysToHours;
  }

  /**
   * 设置倒计时结束后监听
   */
  public void setOnCountdownEndListener(OnCountdownEndListener listener) {
    this.countdownEndListener = listener;
  }

  public interface OnCountdownEndListener {

  }
}
