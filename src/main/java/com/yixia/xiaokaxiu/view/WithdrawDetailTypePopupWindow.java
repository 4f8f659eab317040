/*
 * Drives a drop-down that lets the user pick one of three withdrawal-detail filters: total,
 * earning or expend. Showing it rotates an arrow icon up and animates a trigger view; a click on a
 * row reports the chosen type to the listener, marks that row's indicator and dismisses. Dismissal
 * has two phases: the overridden dismiss starts the closing animations, and only the end of the
 * hide animation really closes the window, with the dismissing flag preventing the sequence from
 * starting twice. Every view, animation and the listener must be set before show or click.
 */
package com.yixia.xiaokaxiu.view;

import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.yixia.xiaokaxiu.R;

public class WithdrawDetailTypePopupWindow extends PopupWindow implements View.OnClickListener {
    private ImageView arrowIcon;
    private View totalIndicator;
    private View earningIndicator;
    private View expendIndicator;

    private Animation showAnimation;
    private Animation hideAnimation;
    private View triggerView;
    private boolean dismissing;

    private TypeChooseListener listener;

    @Override
    public void showAsDropDown(View anchor) {
        // Failures from the platform show or the animations are only printed, and dismissing is
        // reset only when every step succeeds.
        try {
            super.showAsDropDown(anchor);
            animateArrowUp(arrowIcon);
            triggerView.startAnimation(showAnimation);
            dismissing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // A second call while the hide animation runs, including the nested call just below,
        // returns here at once.
        if (dismissing) {
            return;
        }
        dismissing = true;
        animateArrowDown(arrowIcon);
        triggerView.startAnimation(hideAnimation);
        dismiss();

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissing = false;
                // On API 16 and lower the real dismiss is posted to a handler instead of running
                // inside the animation callback.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    dismissDelayed();
                } else {
                    WithdrawDetailTypePopupWindow.super.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void dismissDelayed() {
        // A Handler created without a looper binds to the calling thread's looper, here the UI
        // thread running the animation callback, so the dismiss runs on a later turn of that loop.
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                WithdrawDetailTypePopupWindow.super.dismiss();
            }
        });
    }

    private void animateArrowUp(View view) {
        AnimationSet set = new AnimationSet(true);
        // Rotates from 0 to 180 degrees around the icon's center over 300 ms; fillAfter keeps it
        // flipped once the animation ends.
        RotateAnimation transformation = new RotateAnimation(0f, 180f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        transformation.setDuration(300);
        set.addAnimation(transformation);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(set);
    }

    private void animateArrowDown(View view) {
        AnimationSet set = new AnimationSet(true);
        // Continues from 180 to 360 degrees, so the arrow ends back in its starting pose without a
        // jump.
        RotateAnimation transformation = new RotateAnimation(180f, 360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        transformation.setDuration(300);
        set.addAnimation(transformation);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(set);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.total_layout:
                // The listener is told before the indicators change and the popup closes; ids
                // other than the three rows are ignored.
                listener.onTypeChosen(TypeChooseListener.ChooseType.TOTAL);
                updateIndicators(TypeChooseListener.ChooseType.TOTAL);
                dismiss();
                break;
            case R.id.earning_layout:
                listener.onTypeChosen(TypeChooseListener.ChooseType.EARNING);
                updateIndicators(TypeChooseListener.ChooseType.EARNING);
                dismiss();
                break;
            case R.id.expend_layout:
                listener.onTypeChosen(TypeChooseListener.ChooseType.EXPEND);
                updateIndicators(TypeChooseListener.ChooseType.EXPEND);
                dismiss();
                break;
        }
    }

    private void updateIndicators(TypeChooseListener.ChooseType type) {
        // All three indicators are hidden first, so exactly one is visible afterwards.
        totalIndicator.setVisibility(View.GONE);
        earningIndicator.setVisibility(View.GONE);
        expendIndicator.setVisibility(View.GONE);

        switch (type) {
            case TOTAL:
                totalIndicator.setVisibility(View.VISIBLE);
                break;
            case EARNING:
                earningIndicator.setVisibility(View.VISIBLE);
                break;
            case EXPEND:
                expendIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    public interface TypeChooseListener {
        enum ChooseType {
            TOTAL, EARNING, EXPEND
        }

        void onTypeChosen(ChooseType type);
    }
}
