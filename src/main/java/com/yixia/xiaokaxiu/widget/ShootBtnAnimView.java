/*
 * Shoot button that switches between two images with a cross-fade and reports clicks on its inner
 * shoot layout as onShoot. setShootIvType picks the default image for each ShootType, and
 * showAlphaShoot and showDefaultShoot fade between the default and alpha images. currentState
 * records which image was last faded in: -1 before any call, 0 for the alpha image and 1 for the
 * default. Repeating a call therefore does nothing.
 */
package com.yixia.xiaokaxiu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.xiaokaxiu.R;

public class ShootBtnAnimView extends RelativeLayout {

  private Context context;
  private RelativeLayout rootView;
  private ImageView defaultShootImg;
  private ImageView alphaShootImg;

  private OnShootClickListener shootClickListener;

  public enum ShootType {
    homepage, topic, music, costar
  }

  private int currentState = -1;

  private void initView(Context context) {
    this.context = context;

    // inflate with a root attaches the layout and returns that root, which is this view, so the
    // RelativeLayout cast holds.
    rootView = (RelativeLayout) LayoutInflater.from(context)
        .inflate(R.layout.widget_shoot_btn_anim_view, this);
    RelativeLayout shootLayout = (RelativeLayout) rootView.findViewById(R.id.shoot_layout);
    defaultShootImg = (ImageView) rootView.findViewById(R.id.default_shoot);
    alphaShootImg = (ImageView) rootView.findViewById(R.id.alpha_shoot);

    shootLayout.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        if (shootClickListener != null) {
          shootClickListener.onShoot();
        }
      }
    });
  }

  public ShootBtnAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView(context);
  }

  public ShootBtnAnimView(Context context) {
    this(context, null);
  }

  public ShootBtnAnimView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public void setShootIvType(ShootType shootType) {
    // music and topic use the same image. A null type matches no branch and leaves the image
    // unchanged.
    if (shootType == ShootType.homepage) {
      defaultShootImg.setImageResource(R.mipmap.home_shooting_big_btn);
    } else if (shootType == ShootType.music) {
      defaultShootImg.setImageResource(R.mipmap.go_shooting_btn);
    } else if (shootType == ShootType.topic) {
      defaultShootImg.setImageResource(R.mipmap.go_shooting_btn);
    } else if (shootType == ShootType.costar) {
      defaultShootImg.setImageResource(R.mipmap.launch_joint_performance_btn);
    }
  }

  public void showAlphaShoot() {
    if (currentState != 0) {
      crossFade(defaultShootImg, alphaShootImg, 200);
      currentState = 0;
    }
  }

  public void showDefaultShoot() {
    if (currentState != 1) {
      crossFade(alphaShootImg, defaultShootImg, 200);
      currentState = 1;
    }
  }

  /**
   * The fades run one after the other, not together: fromView fades out over duration, and only
   * when that ends does toView fade in, so with 200 ms the swap takes 400 ms. fillAfter keeps each
   * view at its final alpha afterward. A negative duration or a null view skips the whole swap.
   */
  private void crossFade(final View fromView, final View toView, final int duration) {
    if (fromView == null || toView == null || duration < 0) {
      return;
    }
    AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
    alpha.setDuration(duration);
    alpha.setFillAfter(true);
    fromView.startAnimation(alpha);
    alpha.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {

      }

      @Override public void onAnimationEnd(Animation animation) {
        fadeIn(toView, duration);
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });
  }

  private void fadeIn(final View view, final int duration) {
    if (view == null || duration < 0) {
      return;
    }
    AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
    alpha.setDuration(duration);
    alpha.setFillAfter(true);
    view.startAnimation(alpha);
  }

  public interface OnShootClickListener {
    void onShoot();
  }

  public void setShootBtnClick(OnShootClickListener listener) {
    this.shootClickListener = listener;
  }
}
