/*
 * A SurfaceView that ignores the size its parent offers and measures itself from the screen width.
 * Its height is a fixed fraction of the screen width and its width is 9/16 of that height.
 */
package com.lorleria.mvpowerui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import unnamed.DensityUtils;

public class ImportSurfaceView extends SurfaceView {
	private Context mContext;
	private int height;
	private int width;
	private static final String TAG = "ThemeSurfaceView";

	public ImportSurfaceView(Context context) {
		super(context);
		mContext = context;
	}

	public ImportSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public ImportSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度按屏幕尺寸比例计算，宽高比固定为 9:16
		height = Integer.valueOf(String.valueOf(Math
				.round(DensityUtils.getScreenWidth(mContext) * 0.6746626686656672)));
		// Integer division truncates; e.g. a 1080-pixel screen gives a height of 729 and a width
		// of 6561 / 16 = 410.
		width = height * 9 / 16;
		
		// The measure specs passed in are not consulted.
		setMeasuredDimension(width, height);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
	}

}
