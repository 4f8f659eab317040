/*
 * Shows a countdown as day, hour and minute text. startCountDown styles the view, replaces any
 * running CountDownTimer and passes each tick to updateRemainingTime, which splits the
 * milliseconds into units. When the timer finishes, showEnded grays out the view and the end
 * listener, if set, is notified. setConvertDaysToHours folds days into the hour field.
 */
package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;

import android.os.CountDownTimer;

public class RewardCountDownView extends RelativeLayout {

    private Context context;
    private TextView titleText;
    private CountDownTimer countDownTimer;
    private RewardCountDownView.OnCountdownEndListener endListener;
    private TextView dayText;
    private TextView hourText;
    private TextView minuteText;
    /**
     * When true, days are folded into the hour count and the day field stays 0.
     */
    private boolean convertDaysToHours = false;

    public RewardCountDownView(Context context) {
        super(context);
        this.initView(context);
    }

    public RewardCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public RewardCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // In the layout editor nothing is inflated, so the text fields stay null.
        if (this.isInEditMode()) {
            return;
        }
        LayoutInflater.from(this.context).inflate(R.layout.reward_count_down_view_layout, this);
        this.titleText = (TextView) this.findViewById(R.id.title);
        this.dayText = (TextView) this.findViewById(R.id.day);
        this.hourText = (TextView) this.findViewById(R.id.hour);
        this.minuteText = (TextView) this.findViewById(R.id.minute);
    }

    /**
     * Takes the interval first and the total second, the reverse of CountDownTimer's constructor
     * order. A non-positive total returns at once and leaves the text, timer and listener
     * untouched.
     */
    public void startCountDown(long countdownInterval, long remainTime) {
        if (remainTime <= 0L) {
            return;
        }
        this.titleText.setText("倒计时");
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        this.titleText.setTextColor(-1);
        this.dayText.setTextColor(Color.parseColor("#ff2970"));
        this.hourText.setTextColor(Color.parseColor("#ff2970"));
        this.minuteText.setTextColor(Color.parseColor("#ff2970"));
        // Cancels any previous timer first, so only one countdown drives the text at a time.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        this.countDownTimer = new CountDownTimer(remainTime, countdownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                RewardCountDownView.this.updateRemainingTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                RewardCountDownView.this.showEnded();
                if (RewardCountDownView.this.endListener != null) {
                    RewardCountDownView.this.endListener.onCountdownEnd(RewardCountDownView.this);
                }
            }
        };
        this.countDownTimer.start();
    }

    /**
     * Example: 90061000 ms is 1 day (86400000) with 3661000 ms left, giving hour 1, minute 1 and
     * second 1. With convertDaysToHours set, the hour is 25 and the day stays 0.
     */
    public void updateRemainingTime(long remainTime) {
        int day = 0;
        int hour;
        int minute;
        int second;
        int milliseconds;
        if (!this.convertDaysToHours) {
            day = (int) (remainTime / 86400000L);
            hour = (int) (remainTime % 86400000L / 3600000L);
        } else {
            hour = (int) (remainTime / 3600000L);
        }
        minute = (int) (remainTime % 3600000L / 60000L);
        second = (int) (remainTime % 60000L / 1000L);
        milliseconds = (int) (remainTime % 1000L);
        this.setTimeText(day, hour, minute, second, milliseconds);
    }

    /**
     * Only day, hour and minute reach the views, without zero padding, so 5 minutes shows "5".
     */
    private void setTimeText(int day, int hour, int minute, int second, int milliseconds) {
        this.dayText.setText(String.valueOf(day));
        this.hourText.setText(String.valueOf(hour));
        this.minuteText.setText(String.valueOf(minute));
    }

    public void showEnded() {
        this.titleText.setText("已结束");
        // Alpha 0x7f makes the title and the digits about half transparent.
        this.titleText.setTextColor(Color.parseColor("#7fffffff"));
        this.dayText.setText("0");
        this.dayText.setTextColor(Color.parseColor("#7f000000"));
        this.hourText.setText("0");
        this.hourText.setTextColor(Color.parseColor("#7f000000"));
        this.minuteText.setText("0");
        this.minuteText.setTextColor(Color.parseColor("#7f000000"));
    }

    public void setConvertDaysToHours(boolean convertDaysToHours) {
        this.convertDaysToHours = convertDaysToHours;
    }

    /**
     * Stops the ticks but keeps the field. A later startCountDown cancels it again and then
     * replaces it.
     */
    public void cancelCountDown() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
    }

    public void setOnCountdownEndListener(RewardCountDownView.OnCountdownEndListener listener) {
        this.endListener = listener;
    }

    public interface OnCountdownEndListener {
        void onCountdownEnd(RewardCountDownView view);
    }
}
