/*
 * Wraps the update prompt, the download progress dialog and the install step for one activity.
 * showUpdateDialog sends the user's choice to UpdateDialogListener, and the other methods are
 * driven by download events. The first progress call creates and shows the loading dialog, and
 * later calls only refresh it while it is showing. showInstallPrompt and dismissDialog close it.
 */
package com.zalvovel.update;

import android.app.Activity;
import android.view.View;

import com.zalvovel.util.ApkInstaller;
import com.yixia.xiaokaxiu.widget.UpdateDialog;
import com.yixia.xkx.dialog.UpdateAPKLoadingDialog;

import java.io.File;
import java.util.List;

/**
 * 检查升级弹框
 */
public class UpdateDialogHelper {
	/**
	 * Created on the first progress event and reused after that; after it is dismissed, later
	 * progress calls do not show it again.
	 */
	private UpdateAPKLoadingDialog loadingDialog = null;
	private Activity activity;
	private UpdateDialogListener listener;

	public UpdateDialogHelper(Activity activity, UpdateDialogListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * 展示安装提示
	 */
	public void showInstallPrompt(String apkFile) {
		// Closes the progress dialog before starting installation of the downloaded file.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		File apk = new File(apkFile);
		ApkInstaller.install(activity, apk);
	}

	/**
	 * 更新下载进度
	 */
	public void updateProgress(int current) {
		showLoadingDialog(current);
	}

	/**
	 * 隐藏当前弹框
	 */
	public void dismissDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 展示更新Dialog
	 *
	 * @param versionName   下一版本版本名
	 * @param is_force_valid 是否强制升级
	 * @param cont          升级信息
	 */
	public void showUpdateDialog(String versionName, boolean is_force_valid, List<String> cont) {
		// A new dialog is built on each call; setForce passes the forced-upgrade flag from the
		// server.
		UpdateDialog dialog = new UpdateDialog
				.UpdateDialogBuilder(activity)
				.setVersion(versionName)
				.setContents(cont)
				.setUpdateListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listener != null) {
							listener.onConfirm();
						}
					}
				})
				.setCloseListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listener != null) {
							listener.onCancel();
						}
					}
				})
				.setForce(is_force_valid)
				.build();
		dialog.show();
	}

	/**
	 * 显示下载进度提示
	 */
	public void showLoadingDialog(int progress) {
		// The first call only creates and shows the dialog; its progress value is applied from the
		// second call on.
		if (loadingDialog == null) {
			loadingDialog = new UpdateAPKLoadingDialog(activity, false, null);
			loadingDialog.show();
		} else {
			if (loadingDialog.isShowing()) {
				loadingDialog.setProgress(progress);
				loadingDialog.setProgressNumber(progress);
			}
		}
	}

	public interface UpdateDialogListener {
		void onCancel();

		void onConfirm();
	}
}
