/*
 * A TextureVideoView with switchable measuring: in fit-in mode, the default, the parent class
 * measures it; otherwise it takes exactly the size last passed to setData.
 */
package com.lorleria.mvpowerui.view;

import android.content.Context;
import android.util.AttributeSet;

public class ImportVideoView extends TextureVideoView {
	private int mWidth;
	private int mHeight;
	private boolean mIsFitin = true;

	public ImportVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImportVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImportVideoView(Context context) {
		super(context);
	}

	public void setData(float width, float height) {
		// Fractions are truncated, e.g. 720.9 becomes 720; until setData is called, the size is 0
		// by 0.
		mWidth = (int) width;
		mHeight = (int) height;
	}

	public void setFitin(boolean isFitin) {
		mIsFitin = isFitin;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mIsFitin) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// The measure specs are ignored in this mode.
			setMeasuredDimension(mWidth, mHeight);
		}
	}

}
