/*
 * Reuses a single Toast with a custom layout, created once through a holder class from
 * App.getAppContext(). Each show call sets the text, duration and a centred position before
 * showing it. Calls made off the main thread are posted to the main looper, because the views must
 * be changed there.
 */
package com.zalvovel.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovel.base.App;
import com.yixia.xiaokaxiu.R;

/**
 * 自定义toast样式
 */
public class ToastUtil {

	private static final String TAG = ToastUtil.class.getCanonicalName();
	private static Handler mainHandler;
	private Toast toast;

	private TextView textView;
	private Context context;

	public static ToastUtil getInstance() {
		return Holder.INSTANCE;
	}

	/**
	 * The holder class is initialised on the first getInstance call, which makes creation lazy and
	 * guarded by class initialisation.
	 */
	private static class Holder {
		private static final ToastUtil INSTANCE = new ToastUtil(App.getAppContext());
	}

	private ToastUtil(Context context) {
		mainHandler = new Handler(Looper.getMainLooper());
		toast = new Toast(context);
		this.context = context;
		initView();
	}

	/**
	 * Any inflation failure is swallowed, which leaves textView unset.
	 */
	private void initView() {
		try {
			View view = View.inflate(this.context, R.layout.toast_default_layout, null);
			textView = view.findViewById(R.id.toast_text);
			toast.setView(view);
		} catch (Exception e) {
		}
	}

	public void show(int id) {
		String text = App.getAppContext().getString(id);
		show(text);
	}

	public void show(final String message) {
		show(message, Toast.LENGTH_SHORT);
	}

	/**
	 * An empty message keeps the previous text. dpToPx(-50) gives a negative y offset, which moves
	 * the toast above the centre.
	 */
	public void show(final String message, final int duration) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!TextUtils.isEmpty(message)) {
						textView.setText(message);
					}
					toast.setDuration(duration);
					toast.setGravity(Gravity.CENTER, 0, ApkInstaller.dpToPx(-50.0F));
					toast.show();
				}
			});
		} else {
			if (!TextUtils.isEmpty(message)) {
				textView.setText(message);
			}
			toast.setDuration(duration);
			toast.setGravity(Gravity.CENTER, 0, ApkInstaller.dpToPx(-50.0F));
			toast.show();
		}
	}

}
