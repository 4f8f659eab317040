/*
 * Extends the AppCompat seek bar to draw a label near the top of the view that follows the thumb.
 * The label shows the raw progress, or, once a video duration is set, a value formatted with one
 * decimal and an s suffix.
 */
package com.lorleria.mvpowerui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.lorleria.mvpowerui.R;

import java.text.DecimalFormat;

public class TextSeekBar extends android.support.v7.widget.AppCompatSeekBar{

	private int mTextSize = 30;
	private int mTextColor = Color.WHITE;
	private int mThumbSize = 0;

	private static final int ORIENTATION_TOP = 1;
	private static final int ORIENTATION_BOTTOM = 2;

	private Paint mTextPaint;

	private int mDurationMS;

	DecimalFormat mDecimalFormat = new DecimalFormat("0.0s");

	public TextSeekBar(Context context) {
		this(context, null);
	}

	public TextSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.TextSeekBar, defStyle, 0);

		// A missing colour falls back to -1, which as an ARGB int is opaque white; a missing size
		// falls back to 20 px.
		mTextColor = a.getColor(R.styleable.TextSeekBar_seekTextCcolor, -1);
        mTextSize = a.getDimensionPixelSize(R.styleable.TextSeekBar_seekTextSize, 20);

		mTextPaint = new TextPaint();
		mTextPaint.setColor(mTextColor);
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setVideoDuration(int mDurationMS) {
		this.mDurationMS = mDurationMS;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		String text;
		if(mDurationMS == 0){
			text =  String.valueOf(getProgress());
		}else {
			// Duration 10000 and progress 50 give 10000 / 100000 * 50 = 5.0, printed as 5.0s.
			text = mDecimalFormat.format(mDurationMS / 100000f * getProgress());
		}
		Rect rect = new Rect();
		mTextPaint.getTextBounds(text, 0, text.length(), rect);

		// Places the label's centre along the usable track, with its baseline at the text height
		// so it sits at the top edge. Width 500, padding 20 on each side and thumb offset 10 give
		// left 10 and available 480, so progress 50 of 100 lands at 250. The mThumbSize term
		// shifts the label right by half that size at the start and left by half at the end.
		int left = getPaddingLeft() - getThumbOffset();
		int right = getPaddingRight() - getThumbOffset();
		int available = getWidth() - left - right;
		float ratio = (float) getProgress() / getMax();
		canvas.drawText(text, ratio * available + left + mThumbSize * (0.5f - ratio), rect.height(), mTextPaint);
	}

}
