/*
 * Shows and hides a view with a fade combined with a slide from one of four edges, and tracks a
 * four-state machine so that a new show or hide is ignored while an animation runs. The in and out
 * animation sets are built lazily on the first show or hide and then reused. This class is the
 * listener for both sets, so onAnimationEnd uses the current state to settle the transition and
 * tell an optional OnAnimationListener whether the view ended up shown.
 */
package com.lorleria.mvpowerui.view.videoselect.lib.widget;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class BarAnimation implements Animation.AnimationListener {

	public interface OnAnimationListener {
		void onAnimationEnd(boolean isShow);
	}

	/**
	 * 状态
	 */
	private static final int STATE_SHOWING = 1;
	private static final int STATE_SHOWED = 2;
	private static final int STATE_HIDING = 3;
	private static final int STATE_HID = 4;

	private AnimationSet mInAnimation;
	private AnimationSet mOutAnimation;

	/**
	 * 动画时间
	 */
	public int ANIMATION_DURATION = 350;

	/**
	 * 监听
	 */
	private OnAnimationListener mOnAnimationListener;

	/**
	 * 对象
	 */
	private final View mOwner;
	/**
	 * Any value other than POS_TOP, POS_LEFT or POS_RIGHT falls through to the bottom-edge slides
	 * in createAnimation.
	 */
	private final int mPos;

	/**
	 * Moves HID to SHOWING to SHOWED to HIDING to HID. The two in-progress states block show and
	 * hide until onAnimationEnd resolves them.
	 */
	private int mState = STATE_HID;

	public static final int POS_TOP = 0;
	public static final int POS_BOTTOM = 1;
	public static final int POS_LEFT = 2;
	public static final int POS_RIGHT = 3;

	public BarAnimation(View owner, int pos, boolean isShow) {
		mPos = pos;
		mOwner = owner;

		if (isShow) {
			mState = STATE_SHOWED;
		} else {
			mState = STATE_HID;
		}
	}

	/**
	 * Each set is created only while its field is null, so repeated calls reuse the same
	 * instances. Offsets are RELATIVE_TO_SELF, so with POS_TOP the in slide starts at Y = -1 × the
	 * view's height (fully above its slot) and ends at 0.
	 */
	private void createAnimation() {
		if (null == mInAnimation) {
			mInAnimation = new FastAnimationSet();
			mInAnimation.setInterpolator(new AccelerateInterpolator());
			mInAnimation.addAnimation(new AlphaAnimation(0, 1));
			if (POS_TOP == mPos) {
				mInAnimation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
						Animation.RELATIVE_TO_SELF, 0f));
			} else if (POS_LEFT == mPos) {
				mInAnimation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
						Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f));
			} else if (POS_RIGHT == mPos) {
				mInAnimation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
						Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f));
			} else {
				mInAnimation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
						Animation.RELATIVE_TO_SELF, 0f));
			}
			mInAnimation.setDuration(ANIMATION_DURATION);
			mInAnimation.setAnimationListener(this);
		}

		if (null == mOutAnimation) {
			mOutAnimation = new FastAnimationSet();
			mOutAnimation.setInterpolator(new AccelerateInterpolator());
			mOutAnimation.addAnimation(new AlphaAnimation(1, 0));
			if (POS_TOP == mPos) {
				mOutAnimation.addAnimation(new FastTranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, -1f));
			} else if (POS_LEFT == mPos) {
				mOutAnimation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f));
			} else if (POS_RIGHT == mPos) {
				mOutAnimation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f));
			} else {
				mOutAnimation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 1f));
			}
			mOutAnimation.setDuration(ANIMATION_DURATION);
			mOutAnimation.setAnimationListener(this);

		}
	}

	/**
	 * Updates both the field and any sets already built, so a new duration applies whether it is
	 * set before or after the first show or hide.
	 */
	public void setAnimalDuring(int nTime) {
		ANIMATION_DURATION = nTime;
		if (mInAnimation != null)
			mInAnimation.setDuration(ANIMATION_DURATION);

		if (mOutAnimation != null)
			mOutAnimation.setDuration(ANIMATION_DURATION);
	}

	public void setOnAnimationListener(OnAnimationListener listener) {
		mOnAnimationListener = listener;
	}

	public void show() {
		show(true);
	}

	/**
	 * Returns early when an animation is in progress or the view is already shown. Without
	 * animation the state jumps straight to SHOWED and no listener callback fires.
	 */
	public void show(boolean anim) {
		if (false == canHandleEvent())
			return;

		// 如果已经显示,则返回
		if (STATE_SHOWED == mState)
			return;

		createAnimation();
		// Clears any animation still attached to the view so that the reset set starts from its
		// first frame.
		mOwner.clearAnimation();
		if (anim) {
			mInAnimation.reset();
			mOwner.startAnimation(mInAnimation);
			mOwner.setVisibility(View.VISIBLE);
			mState = STATE_SHOWING;
		} else {
			mOwner.setVisibility(View.VISIBLE);
			mState = STATE_SHOWED;
		}
	}

	public boolean hide() {
		return hide(true);
	}

	/**
	 * Returns false only when an animation is in progress. It returns true when the view is
	 * already hidden or when hiding starts.
	 */
	public boolean hide(boolean anim) {
		if (false == canHandleEvent())
			return false;

		// 如果已经隐藏,则返回
		if (STATE_HID == mState)
			return true;

		createAnimation();
		mOwner.clearAnimation();

		if (anim) {
			mOutAnimation.reset();
			mOwner.startAnimation(mOutAnimation);
			mOwner.setVisibility(View.GONE);
			// The state stays HIDING until onAnimationEnd, so show and hide calls are refused
			// until then.
			mState = STATE_HIDING;
		} else {
			mOwner.setVisibility(View.GONE);
			mState = STATE_HID;
		}
		return true;
	}

	public boolean canHandleEvent() {
		return (STATE_SHOWING != mState && STATE_HIDING != mState);
	}

	public boolean isShow() {
		return (STATE_SHOWING == mState || STATE_SHOWED == mState);
	}

	/**
	 * Overwrites the state without touching visibility or animations. This keeps the state machine
	 * in step when visibility is changed elsewhere.
	 */
	public void setShow(boolean isShow) {
		if (isShow) {
			mState = STATE_SHOWED;
		} else {
			mState = STATE_HID;
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		animation.equals(mInAnimation);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Both sets report here, and the state tells which one ended. Any end that is not from
		// SHOWING, including HIDING, settles to HID, so the listener gets true after a show and
		// false after a hide.
		if (STATE_SHOWING == mState) {
			mState = STATE_SHOWED;
			mOwner.requestLayout(); //瞬时触发重建和布局，不用等待一个刷新周期
		} else {
			mState = STATE_HID;
		}

		if (null != mOnAnimationListener) {
			mOnAnimationListener.onAnimationEnd(STATE_SHOWED == mState);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * Reports that it changes only the transformation matrix, not the view's bounds. The framework
	 * reads these flags when deciding what to invalidate while the animation runs.
	 */
	public static class FastAnimationSet extends AnimationSet {

		FastAnimationSet() {
			super(false);
		}

		@Override
		public boolean willChangeBounds() {
			return false;
		}

		@Override
		public boolean willChangeTransformationMatrix() {
			return true;
		}
	}

	/**
	 * Translation with the same flag overrides as FastAnimationSet. It is used for the top-edge
	 * hide slide.
	 */
	public static class FastTranslateAnimation extends TranslateAnimation {
		public FastTranslateAnimation(int fromXType, float fromXValue, int toXType, float toXValue,
				int fromYType, float fromYValue, int toYType, float toYValue) {
			super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType,
					toYValue);
		}

		@Override
		public boolean willChangeBounds() {
			return false;
		}

		@Override
		public boolean willChangeTransformationMatrix() {
			return true;
		}
	}
}
