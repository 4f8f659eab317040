/*
 * RelativeLayout that holds an InterView and sizes itself by orientation. Landscape fills the
 * screen width and height, and portrait takes its size from adSize. After resizing it always pins
 * the InterView to the bottom right, with margins scaled by screen density. On detach it releases
 * the presenter when one is present.
 */
package com.yixia.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yixia.sdk.view.interactive.InterView;

import unnamed.AdListener;
import unnamed.AdPresenter;
import unnamed.AdSize;
import unnamed.InteractivePresenter;
import unnamed.Logger;
import unnamed.ScreenUtil;

public class YXInteractiveAd extends RelativeLayout {

	public enum Orientation {
		LANDSCAPE, PORTRAIT
	}

	public InterView interView;

	private AdSize adSize;
	private Orientation orientation;

	private AdPresenter presenter;
	private AdListener listener;

	public YXInteractiveAd(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public InterView getInterView() {
		return interView;
	}

	public AdListener getInteractiveListener() {
		return listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (presenter != null) {
			presenter.release();
		}
	}

	public void setPresenter(InteractivePresenter presenter) {
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置横竖方向并调整布局
	 */
	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
		// Errors in either branch are caught and logged, and the InterView is still positioned
		// afterwards.
		try {
			if (this.orientation == Orientation.LANDSCAPE) {
				LayoutParams adSizeParams = new LayoutParams(ScreenUtil.getScreenWidth(getContext()),ScreenUtil.getScreenHeight(getContext()));
				adSizeParams.width = ScreenUtil.getScreenWidth(getContext());
				adSizeParams.height = ScreenUtil.getScreenHeight(getContext());
				setLayoutParams(adSizeParams);

				if (interView != null) {
					interView.relayout(false);
				}
			} else {
				// Portrait uses the stored adSize for both dimensions and tells the InterView to
				// relayout with true, while landscape passes false.
				LayoutParams adSizeParams = new LayoutParams(adSize.height,adSize.width);
				adSizeParams.height = adSize.height;
				adSizeParams.width = adSize.width;
				setLayoutParams(adSizeParams);

				if (interView != null) {
					interView.relayout(true);
				}
			}
		} catch (Throwable e) {
			Logger.error(e.getMessage());
		}

		layoutInterView();
	}

	private void layoutInterView() {
		try {
			if (interView != null) {

				// Reuses the InterView's existing params, which must already be RelativeLayout
				// params, so the rules add to any it had; a cast failure is logged.
				LayoutParams interViewParams = (LayoutParams) interView.getLayoutParams();
				interViewParams.addRule(ALIGN_PARENT_BOTTOM);
				interViewParams.addRule(ALIGN_PARENT_RIGHT);
				// Margins are 35 and 10 scaled by density and truncated, so a density of 1.5 gives
				// 52 px bottom and 15 px right.
				interViewParams.bottomMargin = (int)(ScreenUtil.getDensity(getContext()) * 35);
				interViewParams.rightMargin = (int)(ScreenUtil.getDensity(getContext()) * 10);
				interView.setLayoutParams(interViewParams);
			}
		} catch (Throwable e) {
			Logger.error(e.getMessage());
		}
	}
}
