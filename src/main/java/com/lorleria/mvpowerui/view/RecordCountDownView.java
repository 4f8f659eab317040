/*
 * Runs a 3.4 second countdown inside an inflated layout and shows the remaining whole seconds in a
 * TextView. On each one-second tick the number shrinks to half size and disappears over 300 ms.
 * startCountDownTime makes the view visible and starts the timer, and setCancelCountDownTimer
 * stops it. When the timer ends, the view hides itself and calls the listener given to
 * setCountDownListener.
 */
package com.lorleria.mvpowerui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleria.mvpowerui.R;

import unnamed.RecordCountDown;

/**
 * 描述：录制倒计时View
 */
public class RecordCountDownView extends RelativeLayout {

    /**
     * Total length and tick interval in milliseconds, passed to CountDownTimer in
     * startCountDownTime.
     */
    private static final int COUNT_DOWN_ALL_TIME = 3400;//总时长
    private static final int COUNT_DOWN_ONCE_TIME = 1000;//每次跳动的间隔

    private Context mContext;
    private CountDownTimer mCountDownTimer;//倒计时
    private TextView mCountDownNumTxt;//倒计时数字文本
    private RecordCountDown.OnFinishListener mListener;

    public RecordCountDownView(Context context) {
        super(context);
        setContentView(context);
    }

    public RecordCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(context);
    }

    public RecordCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContentView(context);
    }


    private void setContentView(Context context) {
        mContext = context;
        // Inflates view_count_down_layout as children of this layout, so the number TextView can
        // only be looked up afterwards in initViews.
        LayoutInflater.from(context).inflate(R.layout.view_count_down_layout, this);
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        mCountDownNumTxt = (TextView) findViewById(R.id.txt_preview_count_down_num);
    }


    /**
     * 取消倒计时
     */
    public void setCancelCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * 设置倒计时结束回调
     */
    public void setCountDownListener(final RecordCountDown.OnFinishListener listener) {
        this.mListener = listener;
    }

    /**
     * 开始倒数计时
     */
    public void startCountDownTime() {
        setVisibility(View.VISIBLE);
        // Any running timer is cancelled before the reference is replaced, so only one timer runs
        // and it can be cancelled through setCancelCountDownTimer.
        setCancelCountDownTimer();
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_ALL_TIME, COUNT_DOWN_ONCE_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Long division drops the remainder, so the first ticks show 3, 2 and 1 as about
                // 3400, 2400 and 1400 ms remain.
                mCountDownNumTxt.setText(String.valueOf(millisUntilFinished / 1000));
                countDownTxtAnimation();
            }

            @Override
            public void onFinish() {
                // Hiding the view and the callback both depend on a listener being set; without
                // one the view stays visible after the countdown.
                if (mListener != null) {
                    setVisibility(View.GONE);
                    mListener.onCountDownFinish();
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * 倒计时文本动画
     */
    private void countDownTxtAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // Scales both axes from full to half size about the text's own centre, using pivots of 0.5
        // relative to itself.
        ScaleAnimation sa = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, AnimationSet.RELATIVE_TO_SELF,
                0.5f, AnimationSet.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(300);
        animationSet.addAnimation(sa);
        mCountDownNumTxt.startAnimation(animationSet);
        // The text becomes visible when the animation starts and gone when it ends, so each number
        // shows for about 300 ms of its one-second tick.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mCountDownNumTxt.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCountDownNumTxt.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * 倒计时回调事件监听
     */
    public interface CountDownFinishListener {
        void onCountDownFinish();
    }

}
