/*
 * Base screen class: on creation it hides the title bar, keeps itself as the context and registers
 * itself with ActivityTaskManager under its class name. Subclasses share one lazily created
 * progress dialog, started and stopped through paired calls, with a background thread that makes
 * it cancelable after 30 seconds. Back key presses and destruction both route through
 * finishActivity, and a touch-down hides the soft keyboard when a focused view exists.
 */
package cn.pelvivio.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import cn.pelvivio.common.widgets.CustomProgressDialog;

public class BaseActivity extends Activity {
	public Context mContext;
	private CustomProgressDialog mProgressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
        ActivityTaskManager.getInstance().putActivity(this.getClass().getName(), this);
	}

	public void startProgressDialog(String msg) {
		try {

			// The dialog is built and given its message only when none exists, so a second call
			// before stopProgressDialog shows the old message, not the new one.
			if (mProgressDialog == null) {
				mProgressDialog = CustomProgressDialog.createDialog(this);
				mProgressDialog.setMessage(msg);
			}
			mProgressDialog.show();

			// 30秒后允许取消对话框
			Thread thread = new Thread() {

				@Override
				public void run() {
					try {
						sleep(30000);
						Log.i("BaseActivity", "Dialog加载最长时间sleep");
					} catch (InterruptedException e) {
						Log.e("BaseActivity", "Dialog自动设置setCancelable时间异常"
								+ e.getMessage());
					}
					// Copying the field to a local keeps the null check and the setCancelable call
					// on the same object.
					CustomProgressDialog dialog = mProgressDialog;
					if (dialog != null) {
						dialog.setCancelable(true);
						Log.i("BaseActivity",
								"Dialog加载自动设置setCancelable为true");
					}

				}
			};
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// Clearing the field lets the next startProgressDialog build a fresh dialog, and a
			// pending timer then finds null and does nothing.
			mProgressDialog = null;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		// Returning false means the back press is not reported as consumed here.
		return false;
	}

	public void finishActivity() {
		this.finish();
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The token check skips the hide call when there is no focused view or it is not
			// attached to a window.
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	protected void onDestroy() {
		super.onDestroy();
		stopProgressDialog();
		finishActivity();
	}


}
