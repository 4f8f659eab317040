/*
 * Shows, hides or toggles the soft keyboard through the input method service, using one lazily
 * created shared instance that keeps no state. Showing and toggling reach the service through the
 * application's base context, while hiding goes through the given activity and the window token of
 * its focused view.
 */
package com.yixia.libs.android.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.yixia.libs.android.SXBaseApplication;

/**
 * 键盘管理类
 */
public class SXSoftKeyBoardManager {

	private static SXSoftKeyBoardManager sharedInstance;

	/**
	 * The instance is created inside a class-level lock, so concurrent first calls still receive a
	 * single instance.
	 */
	public static SXSoftKeyBoardManager getSharedInstance() {
		synchronized (SXSoftKeyBoardManager.class) {
			if (sharedInstance == null) {
				sharedInstance = new SXSoftKeyBoardManager();
			}
		}
		return sharedInstance;
	}

	public void showInputMethodManager(View view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		// The view is made focusable and given focus first, because the keyboard is shown for the
		// focused view.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) SXBaseApplication.getSharedInstance().getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// If the direct show request returns false, a forced toggle is used instead.
		if (!imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 隐藏输入框
	public void hideInputMethodManager(Activity parentActivity) {
		// Does nothing when the activity is null, when nothing has focus, or when the focused view
		// has no window token.
		if (parentActivity != null && parentActivity.getCurrentFocus() != null && parentActivity.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager inputManger = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManger.hideSoftInputFromWindow(parentActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 隐藏或者显示键盘
	public void hideOrShowInputMethodManager() {
		InputMethodManager imm = (InputMethodManager) SXBaseApplication.getSharedInstance().getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no show flags, this opens the keyboard when it is hidden and closes it when it is
		// shown.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
