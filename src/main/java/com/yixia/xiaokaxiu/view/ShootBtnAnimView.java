/*
 * A shoot button made of two stacked images: a default icon that depends on ShootType, and a
 * second image. The two are swapped by fading one out and then fading the other in. Clicks on the
 * inner shoot layout are forwarded to an optional ShootClickListener. currentState records which
 * image was last requested, so repeated calls do not restart the animation.
 */
package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.commonlib.R;

/**
 * 拍摄按钮
 *
 */
public class ShootBtnAnimView extends RelativeLayout {
    private RelativeLayout rootLayout;
    private ImageView defaultImage;
    private ImageView alphaImage;
    private ShootClickListener clickListener;
    private static final int ALPHA_IMAGE = 1;
    private static final int DEFAULT_IMAGE = 0;
    private Context context;
    /**
     * -1 means neither image has been requested yet, so the first show call always animates.
     */
    private int currentState = -1;

    public ShootBtnAnimView(Context context) {
        // Both shorter constructors chain to the three-argument one, so init runs exactly once.
        this(context, null);
    }

    public ShootBtnAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShootBtnAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shoot_btn_anim_view, this);
        RelativeLayout shootLayout = (RelativeLayout) rootLayout.findViewById(R.id.shoot_layout);
        defaultImage = (ImageView) rootLayout.findViewById(R.id.default_shoot);
        alphaImage = (ImageView) rootLayout.findViewById(R.id.alpha_shoot);

        shootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onShootClick();
                }
            }
        });
    }

    public void setShootIvType(ShootType type) {
        // Chooses the drawable for the default image, and music and topic share one. Null or an
        // unmatched type leaves the image unchanged.
        if (type == ShootType.homepage) {
            defaultImage.setImageResource(R.drawable.home_shooting_big_btn);
        } else if (type == ShootType.music) {
            defaultImage.setImageResource(R.drawable.go_shooting_btn);
        } else if (type == ShootType.topic) {
            defaultImage.setImageResource(R.drawable.go_shooting_btn);
        } else if (type == ShootType.costar) {
            defaultImage.setImageResource(R.drawable.launch_joint_performance_btn);
        }
    }

    /**
     * 淡出正常图标，淡入透明图标
     */
    public void showDefaultImage() {
        // Fades defaultImage out and then alphaImage in, as the javadoc above says. The call is
        // skipped when DEFAULT_IMAGE is already the recorded state.
        if (currentState != DEFAULT_IMAGE) {
            crossFade(defaultImage, alphaImage, 200);
            currentState = DEFAULT_IMAGE;
        }
    }

    /**
     * 淡出透明图标，淡入正常图标
     */
    public void showAlphaImage() {
        // The reverse swap: alphaImage fades out and then defaultImage fades in. It is skipped
        // when ALPHA_IMAGE is already recorded.
        if (currentState != ALPHA_IMAGE) {
            crossFade(alphaImage, defaultImage, 200);
            currentState = ALPHA_IMAGE;
        }
    }

    /**
     * 基于alpha动画实现两个ImageView切换
     *
     * @param fromView 即将消失的View
     * @param toView   即将显示的View
     * @param duration duration
     */
    private void crossFade(final View fromView, final View toView, final int duration) {
        // Null views or a negative duration do nothing, and both views stay as they are.
        if (fromView == null || toView == null || duration < 0) {
            return;
        }
        final AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        alpha.setDuration(duration);
        // Fill-after keeps the faded view at alpha 0 when the animation ends, so it stays hidden
        // instead of snapping back.
        alpha.setFillAfter(true);
        fromView.startAnimation(alpha);
        // toView starts fading in only when the fade-out ends, so a full swap takes twice the
        // duration: 400 ms from the show methods.
        alpha.setAnimationListener(new AlphaAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeIn(toView, duration);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void fadeIn(View view, int duration) {
        if (view == null || duration < 0) {
            return;
        }
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(duration);
        // Keeps the view at full alpha after the animation, replacing an earlier fill-after at 0.
        alpha.setFillAfter(true);
        view.startAnimation(alpha);
    }

    public interface ShootClickListener {
        void onShootClick();
    }

    public void setShootBtnClick(ShootClickListener listener) {
        this.clickListener = listener;
    }

    public enum ShootType {
        // music 是从音乐库页面跳过来时的拍摄按钮标志
        // topic 是从话题页面跳过来时的拍摄按钮标志
        homepage, topic, music, costar
    }
}
