/*
 * A custom round checkbox that animates between unchecked and checked through one progress value
 * from 0 to 1. setChecked and toggle go through setCheckedAnimated, which runs an ObjectAnimator
 * on the progress property while the view is attached and otherwise jumps to the end value. onDraw
 * turns progress into two effects: a fill that grows inward from the rim in the first half, and a
 * check icon uncovered in the second half. Each is drawn on its own offscreen bitmap, so the
 * CLEAR-mode paints erase only that layer. The bitmaps are created in setVisibility, which
 * readAttributes calls during construction.
 */
package com.yixia.xiaokaxiu.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.yixia.xiaokaxiu.R;

public class CheckBoxSample extends View implements Checkable {

	/**
	 * circlePaint draws the fill, the two clear paints erase filled and stroked areas, and
	 * borderPaint draws the outer ring.
	 */
	private Paint circlePaint, clearPaint, strokeClearPaint, borderPaint;
	/**
	 * Starts as 22 dp; readAttributes replaces it with a pixel value.
	 */
	private int size = 22;
	private int checkedColor = 0xFF3F51B5;
	private int borderColor = 0xFFFFFFFF;
	private boolean checked;  // 记录当前点击状态，用于判断progress改变的方向
	private boolean attached; // 用于处理当View不在屏幕上时，直接显示当前start状态
	private float progress; // 选中动画的进度，0 到 1
	/**
	 * Offscreen layers, allocated once and reused on every frame.
	 */
	private Bitmap bgBitmap, iconBitmap;
	private Canvas bgCanvas, iconCanvas;

	private Drawable checkIcon;
	private ObjectAnimator animator;

	@Override public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// The null check means allocation happens only once, so later changes to size do not
		// resize these bitmaps.
		if (visibility == VISIBLE && bgBitmap == null) {
			bgBitmap = Bitmap.createBitmap(dpToPx(size), dpToPx(size), Bitmap.Config.ARGB_8888);
			bgCanvas = new Canvas(bgBitmap);

			iconBitmap = Bitmap.createBitmap(dpToPx(size), dpToPx(size), Bitmap.Config.ARGB_8888);
			iconCanvas = new Canvas(iconBitmap);
		}
	}

	public CheckBoxSample(Context context) {
		this(context, null);
	}

	public CheckBoxSample(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckBoxSample(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CheckBox_Sample);

		// 索引 2：尺寸，0：选中填充色，1：边框色
		size = a.getDimensionPixelSize(2, dpToPx(size));
		checkedColor = a.getColor(0, checkedColor);
		borderColor = a.getColor(1, borderColor);

		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		clearPaint.setColor(0x00000000);
		// CLEAR mode wipes the pixels it covers; it is used only on the offscreen canvases, never
		// on the view's canvas.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		strokeClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokeClearPaint.setColor(0x00000000);
		strokeClearPaint.setStyle(Paint.Style.STROKE);
		strokeClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(dpToPx(1));

		checkIcon = context.getResources().getDrawable(R.drawable.check);

		// Keeps the declared visibility and allocates the bitmaps when visible, before the first
		// onDraw that uses them without null checks.
		setVisibility(getVisibility());

		a.recycle();
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The same spec is used for both dimensions, so the view is a square of size pixels. Its
		// mode comes from whichever of the two spec ints is numerically smaller.
		int wrapSize = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.getMode(Math.min(widthMeasureSpec, heightMeasureSpec)));

		super.onMeasure(wrapSize, wrapSize);
	}

	@Override protected void onDraw(Canvas canvas) {
		// Skips drawing while hidden.
		if (getVisibility() != VISIBLE) {
			return;
		}

		// The stroke eraser is as wide as the view; the icon layer below is erased with a filled
		// disc instead.
		strokeClearPaint.setStrokeWidth(size);

		// The layer is reused, so the previous frame has to be wiped first.
		bgBitmap.eraseColor(Color.TRANSPARENT);

		float fill = getMeasuredWidth() / 2;
		// clear goes from 0 to 1 over the first half of progress and icon over the second half.
		// Example: progress 0.25 gives clear 0.5 and icon 0; progress 0.75 gives clear 1 and icon
		// 0.5.
		float clear = progress >= 0.5f ? 1 : progress / 0.5f;
		float icon = progress < 0.5f ? 0 : (progress - 0.5f) / 0.5f;

		float turnRadius;

		// 按当前选中方向换算动画进度
		if (checked) {
			turnRadius = progress;
		} else {
			turnRadius = 1 - progress;
		}

		// 处理半径变化
		if (turnRadius < 0.2f) {
			// Example at density 3, where dpToPx(2) is 6: turnRadius 0.1 shrinks fill by 0.6px,
			// 0.3 shrinks it by 4.2px, and 0.4 or more leaves it unchanged.
			fill -= dpToPx(2) * (turnRadius);
		} else if (turnRadius < 0.4f) {
			fill -= dpToPx(2) - dpToPx(2) * (turnRadius);
		}

		// draw border
		borderPaint.setColor(borderColor);
		// The radius is reduced by 1dp, the stroke width, so the border stays inside the view
		// bounds.
		canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, fill - dpToPx(1), borderPaint);

		// fill circle
		circlePaint.setColor(checkedColor);
		bgCanvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, fill, circlePaint);
		// At clear 0 this erases the whole disc, and at clear 1 it has radius 0 and erases
		// nothing, so the colour spreads from the rim toward the centre.
		bgCanvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, fill * (1 - clear), clearPaint);

		canvas.drawBitmap(bgBitmap, 0, 0, null);

		// draw icon
		iconBitmap.eraseColor(Color.TRANSPARENT);

		int width = checkIcon.getIntrinsicWidth();
		int height = checkIcon.getIntrinsicHeight();

		// The icon is centred at its intrinsic size and is not scaled to the view.
		int left = (getMeasuredWidth() - width) / 2;
		int top = (getMeasuredHeight() - height) / 2;

		checkIcon.setBounds(left, top, left + width, top + height);
		checkIcon.draw(iconCanvas);
		// The erased disc shrinks from radius fill to 0 as icon goes from 0 to 1, uncovering the
		// check mark.
		iconCanvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, fill * (1 - icon), clearPaint);

		canvas.drawBitmap(iconBitmap, 0, 0, null);
	}

	@Override protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// setCheckedAnimated animates only while this flag is true.
		attached = true;
	}

	@Override protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	/**
	 * 属性动画通过 "progress" 属性调用
	 */
	public void setProgress(float progress) {
		// An unchanged value returns early and skips invalidate.
		if (this.progress == progress)
			return;
		this.progress = progress;
		invalidate();
	}

	/**
	 * Stores a pixel value without requesting layout; the bitmaps keep the size they were first
	 * given.
	 */
	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * Must stay public together with setProgress, because the single-value ObjectAnimator reads
	 * its start value through this getter.
	 */
	public float getProgress() {
		return progress;
	}

	public void setCheckedColor(int color) {
		this.checkedColor = color;
	}

	public void setBorderColor(int color) {
		this.borderColor = color;
		borderPaint.setColor(borderColor);
	}

	private void cancelAnimation() {
		if (animator == null)
			return;
		animator.cancel();
	}

	private void animateProgress(boolean checked) {
		// With only a target value the animation starts from the current progress, so reversing
		// mid-animation continues from where it is. It lasts 300 ms.
		cancelAnimation();
		animator = ObjectAnimator.ofFloat(this, "progress", checked ? 1.0f : 0.0f);
		animator.setDuration(300);
		animator.start();
	}

	public void setCheckedAnimated(boolean checked, boolean animated) {
		// Setting the same state returns early, so a repeated setChecked neither restarts the
		// animation nor redraws.
		if (checked == this.checked)
			return;
		this.checked = checked;
		if (attached && animated) {
			animateProgress(checked);
		} else {
			// The running animator is cancelled before the jump so it cannot overwrite the final
			// value.
			cancelAnimation();
			setProgress(checked ? 1.0f : 0.0f);
		}
	}

	@Override public void toggle() {
		setChecked(!checked);
	}

	@Override public void setChecked(boolean checked) {
		// The Checkable entry points always ask for animation, and setCheckedAnimated falls back
		// to a jump when the view is detached.
		setCheckedAnimated(checked, true);
	}

	@Override public boolean isChecked() {
		return checked;
	}

	public int dpToPx(float dp) {
		if (dp == 0)
			return 0;
		// Rounds up: density 2.75 and 1 dp give 2.75, which becomes 3px.
		return (int) Math.ceil(getContext().getResources().getDisplayMetrics().density * dp);
	}
}
