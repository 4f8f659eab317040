/*
 * Shows a poster image that spins without end while two note icons keep flying along a curve,
 * fading, growing and tilting as they go. The constructor inflates the layout, builds a 4-second
 * infinite RotateAnimation for the poster, and joins one AnimatorSet per note into playAnimator.
 * startPlayAnimation starts both effects. resetAnimation stops them and restores the notes'
 * transforms, and it also runs on detach. Both notes share the 2000 ms period, but the first waits
 * half of it, so the two take turns.
 */
package com.yixia.xiaokaxiu.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yixia.xiaokaxiu.R;
import video.yixia.tv.lab.system.DensityUtils;

public class MusicPlayView extends FrameLayout {

  private static long durationMs = 2000;

  private View musicIcon;
  private View musicIconB;
  private ImageView posterImage;

  private RotateAnimation rotateAnimation;

  private AnimatorSet playAnimator;

  public MusicPlayView(@NonNull Context context) {
    this(context, null);
  }

  public MusicPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MusicPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    LayoutInflater.from(getContext())
        .inflate(R.layout.bb_friends_music_animation_view, this, true);

    posterImage = (ImageView) findViewById(R.id.id_bb_friends_music_poster_img);
    musicIcon = findViewById(R.id.id_bb_friends_music_icon);
    musicIconB = findViewById(R.id.id_bb_friends_music_icon_b);
    // This must run after the findViewById calls, because NoteAnimator keeps the icon views it is
    // given.
    initRotateAnimation();
    initPlayAnimators();
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops the infinite animators when the view leaves the window, so they do not keep updating a
    // view that is no longer shown.
    resetAnimation();
  }

  public ImageView getPosterImgView() {
    return posterImage;
  }

  /**
   * 初始化图片旋转动画，周期4秒
   */
  private void initRotateAnimation() {
    // The pivot at 0.5 of the view's own width and height turns the poster around its center.
    // Repeat count -1 means infinite, and the linear interpolator keeps the speed constant through
    // each 4000 ms turn.
    rotateAnimation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    rotateAnimation.setInterpolator(new LinearInterpolator());
    rotateAnimation.setDuration(4000);
    rotateAnimation.setRepeatCount(-1);
  }

  public void startPlayAnimation() {
    if (posterImage != null && rotateAnimation != null) {
      // Clearing first makes a repeated call restart the rotation from 0 degrees.
      posterImage.clearAnimation();
      posterImage.startAnimation(rotateAnimation);
    }
    // The isRunning check keeps a second call from restarting the note animations in mid-cycle.
    if (playAnimator != null && !playAnimator.isRunning()) {
      playAnimator.start();
    }
  }

  /**
   * 停止动画及复位
   */
  public void resetAnimation() {
    if (posterImage != null) {
      posterImage.clearAnimation();
    }
    if (playAnimator != null) {
      playAnimator.cancel();
    }

    // cancel leaves animated properties at whatever values they had. Each icon is therefore put
    // back to no offset, no rotation, normal scale and alpha 0, which hides the notes until the
    // next start.
    musicIcon.setTranslationX(0f);
    musicIcon.setTranslationY(0f);
    musicIcon.setAlpha(0f);
    musicIcon.setRotation(0f);
    musicIcon.setScaleX(1f);
    musicIcon.setScaleY(1f);

    musicIconB.setTranslationX(0f);
    musicIconB.setTranslationY(0f);
    musicIconB.setAlpha(0f);
    musicIconB.setRotation(0f);
    musicIconB.setScaleX(1f);
    musicIconB.setScaleY(1f);
  }

  /**
   * 初始化音符的动画
   */
  private void initPlayAnimators() {
    NoteAnimator noteAnimator = new NoteAnimator(getContext(), musicIcon, 0);
    noteAnimator.buildAnimators();
    // The 1000 ms start delay applies once, when playAnimator starts. After that the two notes
    // keep their half-period offset because both repeat every 2000 ms.
    noteAnimator.getAnimator().setStartDelay(durationMs / 2);

    NoteAnimator noteAnimatorB = new NoteAnimator(getContext(), musicIconB, 1);
    noteAnimatorB.buildAnimators();

    playAnimator = new AnimatorSet();
    playAnimator.playTogether(noteAnimator.getAnimator(), noteAnimatorB.getAnimator());
  }

  /**
   * Builds one note icon's animation: a translation that follows a curved path, plus alpha, scale
   * and rotation animators, all with one duration and played together.
   */
  private static class NoteAnimator {

    private final View view;
    private final Context context;
    private final int index;

    private AnimatorSet animatorSet;

    private Path path;
    private PathMeasure pathMeasure;

    private float fraction;
    private float[] position;
    private float[] tangent;

    private float pathLength;

    NoteAnimator(Context context, View view, int index) {
      this.context = context;
      this.view = view;
      this.index = index;

      initPath();
    }

    public Animator getAnimator() {
      return animatorSet;
    }

    private void initPath() {
      position = new float[2];
      tangent = new float[2];
      path = new Path();
      pathMeasure = new PathMeasure(path, false);
    }

    void buildAnimators() {
      int startY = DensityUtils.dpToPx(context, 48);
      int maxY = DensityUtils.dpToPx(context, 63);
      int maxX = DensityUtils.dpToPx(context, 100);
      // The translation curve starts at (maxX, maxY), bends toward a control point at x 0 and y
      // half of maxY (the shift drops an odd pixel), and ends at x maxX/4, 20 pixels above the
      // laid-out position.
      path.moveTo(maxX, maxY);// 抛物线起点坐标
      path.quadTo(0, maxY >> 1, maxX >> 2, -20);// 抛物线终点坐标
      pathMeasure.setPath(path, false);
      pathLength = pathMeasure.getLength();

      long duration = durationMs;

      ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 2);
      valueAnimator.setDuration(duration);
      valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
      valueAnimator.setRepeatMode(ValueAnimator.RESTART);
      valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override public void onAnimationUpdate(ValueAnimator animation) {
          float value = (Float) animation.getAnimatedValue();
          // The animated value runs from 0 to 2, so halving it gives the 0-to-1 share of the path
          // length. A value of 1 puts the icon at the middle of the curve.
          fraction = value / 2.0f;
          pathMeasure.getPosTan(pathLength * fraction, position, tangent);
          view.setTranslationX(position[0]);
          view.setTranslationY(position[1]);
        }
      });

      // Alpha rises from 0 to 1 at mid-period and falls back to 0 at the end, so each note appears
      // and vanishes within one 2000 ms pass. Scale goes 1 to 1.5 to 1.2 and rotation 0 to 60 to 0
      // on the same timeline.
      ObjectAnimator alphaAnimator =
          ObjectAnimator.ofFloat(view, "alpha", new float[] { 0.0f, 1.0f, 0.0f });
      alphaAnimator.setDuration(duration);
      alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
      alphaAnimator.setRepeatMode(ValueAnimator.RESTART);

      ObjectAnimator scaleXAnimator =
          ObjectAnimator.ofFloat(view, "scaleX", new float[] { 1.0f, 1.5f, 1.2f });
      scaleXAnimator.setDuration(duration);
      scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
      scaleXAnimator.setRepeatMode(ValueAnimator.RESTART);

      ObjectAnimator scaleYAnimator =
          ObjectAnimator.ofFloat(view, "scaleY", new float[] { 1.0f, 1.5f, 1.2f });
      scaleYAnimator.setDuration(duration);
      scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
      scaleYAnimator.setRepeatMode(ValueAnimator.RESTART);

      ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, "rotation",
          new float[] { 0, 60, 0 }
      );
      rotationAnimator.setDuration(duration);
      rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
      rotationAnimator.setRepeatMode(ValueAnimator.RESTART);

      animatorSet = new AnimatorSet();
      // An interpolator set on the AnimatorSet applies to every child, so movement and fades
      // advance at a constant speed.
      animatorSet.setInterpolator(new LinearInterpolator());
      animatorSet.playTogether(valueAnimator, alphaAnimator, scaleXAnimator, scaleYAnimator,
          rotationAnimator);
    }
  }
}
