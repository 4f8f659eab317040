/*
 * Decides whether to offer an app update, fetches the version info, shows the update dialog, then
 * downloads and checks the new package. checkUpdate runs storage and network checks and the
 * prompt-throttling rules before it fetches or reuses version info, and handleUpdateInfo caches
 * the result and shows either the dialog or the latest-version toast. The dialog buttons call back
 * into onConfirm and onCancel, which record a "versionCode_timestamp_count" string in preferences
 * that shouldShowUpdateTip reads on later checks. onConfirm starts the download, and ApkDownloader
 * reports back through this class's DownloadListener methods, which drive the progress and install
 * dialogs.
 */
package com.zalvovel.update;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalvovel.base.App;
import com.zalvovel.update.ApkDownloader.DownloadListener;
import com.zalvovel.util.ConfigKeys;
import com.zalvovel.util.FileVerifier;
import com.zalvovel.util.PrefsUtil;
import com.zalvovel.util.SignatureUtil;
import com.zalvovel.util.ToastUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.app.ApiManager;
import com.yixia.xiaokaxiu.bean.UpdateVersionBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import video.yixia.tv.lab.network.NetworkUtils;
import video.yixia.tv.lab.prefs.StorageUtils;
import video.yixia.tv.lab.system.DeviceInfo;

/**
 * 检查升级
 */
public class CheckUpdateTools implements LifecycleObserver, DownloadListener, UpdateDialogHelper.UpdateDialogListener {

	private UpdateResultListener listener;
	private Activity activity;
	private UpdateDialogHelper dialogHelper;

	/**
	 * Holds the version request subscription; it is disposed when the observed lifecycle reaches
	 * ON_DESTROY, so a late response or download event is not delivered to a destroyed screen.
	 */
	private CompositeDisposable disposables;

	private boolean checking;//检查更新中
	private UpdateVersionBean versionBean;
	/**
	 * True only for a manual check (needCheck false), so the "already latest" toast appears only
	 * when the user asked.
	 */
	private boolean showLatestToast = false;  //手动检查是否显示"最新版本toast"

	/**
	 * A null lifecycle is allowed, but then nothing clears the disposables automatically.
	 */
	public CheckUpdateTools(@NonNull Activity activity, Lifecycle lifecycle, UpdateResultListener listener) {
		this.activity = activity;
		if (lifecycle != null) {
			lifecycle.addObserver(this);
		}
		this.listener = listener;
		this.disposables = new CompositeDisposable();
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	public void onActivityDestroy() {
		disposables.dispose();
	}

	/**
	 * 检查更新
	 *
	 * @param needCheck 是否需要检查
	 */
	public boolean checkUpdate(boolean needCheck) {

		// A manual check (needCheck false) also bypasses the shouldShowUpdateTip throttle below.
		showLatestToast = !needCheck;

		// A fresh dialog helper is made on every call, so progress and install callbacks go to the
		// helper from the most recent check.
		dialogHelper = new UpdateDialogHelper(activity, this);

		// 检查储存空间
		if (!StorageUtils.isExternalStorageAvailable(App.getAppContext())) {
			// Every early exit reports onUpdateSkipped and returns false; onResult is reported
			// only on the path that returns true.
			if (listener != null) {
				listener.onUpdateSkipped();
			}
			this.checking = false;
			return false;
		}

		// 检查网络
		if (!NetworkUtils.isConnected(activity)) {
			if (listener != null) {
				listener.onUpdateSkipped();
			}
			this.checking = false;
			return false;
		}

		// 检查是否需要提示
		if (needCheck && !shouldShowUpdateTip(activity)) {
			if (listener != null) {
				listener.onUpdateSkipped();
			}
			this.checking = false;
			return false;
		}

		// 检查更新信息是否已获取
		this.checking = true;
		// Version info fetched earlier is reused without a network call. Only requestUpdateInfo
		// fills it, asynchronously.
		if (versionBean == null) {
			requestUpdateInfo(false);
		} else {
			handleUpdateInfo(false, versionBean);
		}
		return true;
	}

	/**
	 * 是否显示升级提示
	 * <p>
	 * 如果未提示过，必须提示一次；
	 * 如果之前已提示，未确定升级，则：
	 * 1、跨天首次启动提示；
	 * 2、同一天内，距上次提示已过去8小时，且提示次数小于3。
	 */
	private boolean shouldShowUpdateTip(Context context) {
		if (context == null) {
			return false;
		}

		// Stores the yyyyMMdd day of the last allowed prompt and is written only on the cross-day
		// branch, so a same-day match means a prompt was already allowed today.
		String last = PrefsUtil.getString(context, ConfigKeys.lastCheckUpdate, null);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		String today = sdf.format(new Date());
		if (TextUtils.equals(today, last)) {
			// 同一天
			String strategy = PrefsUtil.getString(context, "show_update_tip_strategy", null);

			//“versionCode_上次提示的时间戳_未确定升级的提示次数”
			try {
				if (!TextUtils.isEmpty(strategy)) {
					String[] arr = TextUtils.split(strategy, "_");
					if (arr.length == 3) {
						int currVersionCode = Integer.parseInt(arr[0]);
						long lastTime = Long.parseLong(arr[1]);
						int lastCnt = Integer.parseInt(arr[2]);
						// Needs more than 28,800,000 ms (8 hours). Example: stored "120_T_1" at
						// T+9h gives "120_now_1" and true; at T+7h it gives false. The count is
						// copied through unchanged.
						if (lastCnt < 3 && System.currentTimeMillis() - lastTime > 1000 * 60 * 60 * 8) {
							//距上次提示已过去8个小时，且提示次数小于3，则提示
							String newStrategy = "" + currVersionCode + "_" + System.currentTimeMillis() + "_" + lastCnt;
							PrefsUtil.putString(context, "show_update_tip_strategy", newStrategy);
							return true;
						} else {
							return false;
						}
					}
				}
			} catch (Exception ignored) {
			}

		} else {
			// 跨天了
			// 检查之前提示的值是否为相邻前一天
			try {
				// Hour 0–23 in the default calendar; hour <= 4 means before 05:00.
				int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				// Both days are parsed to midnight, so the difference divided down to days is
				// exactly 1 for consecutive days. Example: last prompt yesterday, now 03:30, gives
				// false, and today is not stored, so a check after 05:00 still counts as the first
				// of the day.
				if (last != null && (sdf.parse(today).getTime() - sdf.parse(last).getTime()) / 1000 / 3600 / 24 == 1 && hour <= 4) {
					// 如果是前一天提示的，且时间为凌晨5点前，不提示
					return false;
				}
			} catch (Exception ignored) {
			}

			PrefsUtil.putString(context, ConfigKeys.lastCheckUpdate, today);
		}

		// Also reached when today's strategy is missing, malformed or not three fields, so such
		// data never blocks a prompt.
		return true;
	}

	/**
	 * 保存更新提示策略
	 * <p>
	 * versionCode_上次提示的时间戳_未确定升级的提示次数
	 *
	 * @param isAbort 为true时提示次数记为0，否则提示次数加1
	 */
	private void saveUpdateTipStrategy(int latestVersionCode, boolean isAbort) {
		// Reads the same "versionCode_timestamp_count" format that shouldShowUpdateTip parses; a
		// missing or unparsable value counts as 0 before the increment.
		String strategy = PrefsUtil.getString(App.getAppContext(), "show_update_tip_strategy", null);

		int lastCnt = 0;
		try {
			if (!TextUtils.isEmpty(strategy)) {
				String[] arr = TextUtils.split(strategy, "_");
				if (arr.length == 3) {
					lastCnt = Integer.parseInt(arr[2]);
				}
			}
		} catch (Exception ignored) {
		}

		lastCnt++;

		// Example: stored "120_T_2"; a cancel writes "latest_now_3", a confirm writes
		// "latest_now_0". The timestamp is always refreshed, which restarts the 8-hour wait.
		String newStrategy = "" + latestVersionCode + "_" + System.currentTimeMillis() + "_" + (isAbort ? "0" : lastCnt);

		PrefsUtil.putString(App.getAppContext(), "show_update_tip_strategy", newStrategy);
	}

	/**
	 * 自动检查更新
	 */
	public void checkInBackground() {
		requestUpdateInfo(true);
	}

	/**
	 * 请求更新信息
	 */
	private void requestUpdateInfo(boolean background) {
		// The request runs on the io scheduler and results arrive on the main thread. A failed
		// request prints the stack trace and is reported as skipped, like a missing network.
		Disposable disposable = ApiManager.getInstance().getService().updateVersion("android", "3.0.4")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(result -> handleUpdateInfo(background, result.getData()),
						throwable -> {
							throwable.printStackTrace();
							if (listener != null) {
								listener.onUpdateSkipped();
							}
						},
						() -> {
						});
		disposables.add(disposable);
	}

	/**
	 * 处理更新信息
	 */
	private void handleUpdateInfo(boolean background, UpdateVersionBean data) {
		// A null result overwrites the cached info, so the next checkUpdate fetches again.
		this.versionBean = data;
		if (this.versionBean != null) {

			boolean is_need_upgrade = versionBean.isNeedUpgrade();
			boolean is_force_valid = versionBean.isForceUpgrade();
			if (versionBean.getAndroid() != null) {
				versionBean.getAndroid().getMD5();
				versionBean.getAndroid().getUrl();
			}
			String latestVersion = versionBean.getLatestVersion();
			List<String> cont = versionBean.getReleaseNotes();

			// A background check only caches the result and notifies the listener; no dialog,
			// toast or cache cleanup happens.
			if (!background) {
				String strategy = PrefsUtil.getString(App.getAppContext(), "show_update_tip_strategy", null);
				if (TextUtils.isEmpty(strategy)) {
					//设置strategy，以便之后自测用户点不点升级
					saveUpdateTipStrategy(DeviceInfo.getVersionCode(App.getAppContext()), true);
				}
				//正常获取升级信息
				if (is_need_upgrade) {
					//有更新，弹弹框
					dialogHelper.showUpdateDialog(latestVersion, is_force_valid, cont);
				} else {
					//当前是最新版本
					ApkDownloader.cleanUpCache();  //清理缓存

					if (showLatestToast) {  //只有手动检查才出toast呀
						ToastUtil.getInstance().show(R.string.toast_latest_version);
					}
				}
			}
		}
		// Called for every result, including null and background results.
		if (listener != null) {
			//传递结果用来在启动前检查强制更新
			listener.onResult(this.versionBean);
		}
	}

	@Override
	public void onCancel() {
		// Without version info, a cancel leaves the stored strategy unchanged.
		if (this.versionBean == null || this.versionBean.getAndroid() == null) {
			return;
		}
		//点了取消
		saveUpdateTipStrategy(this.versionBean.getLatestVersionCode(), false);
	}

	@Override
	public void onConfirm() {
		if (this.versionBean == null || this.versionBean.getAndroid() == null) {
			return;
		}
		//点了升级
		saveUpdateTipStrategy(this.versionBean.getLatestVersionCode(), true);
		// Passes this object as the listener, so verified download events end up in onSuccess,
		// onProgress and onFailure below.
		downloadApk(this);
	}

	@Override
	public void onSuccess(String path) {
		// Each download callback returns early once the disposable container reports disposed,
		// leaving the dialogs alone.
		if (disposables.isDisposed()) {
			//更新已被取消
			return;
		}
		dialogHelper.showInstallPrompt(path);
	}

	@Override
	public void onProgress(int current) {
		if (disposables.isDisposed()) {
			//更新已被取消
			return;
		}
		dialogHelper.updateProgress(current);
	}

	@Override
	public void onFailure() {
		if (disposables.isDisposed()) {
			//更新已被取消
			return;
		}
		dialogHelper.dismissDialog();
	}

	/**
	 * 下载apk安装包
	 */
	private void downloadApk(final DownloadListener downloadListener) {
		// No version info or null URL means no download and no callback, so the user gets no
		// progress or failure dialog.
		if (this.versionBean == null || this.versionBean.getAndroid() == null) {
			return;
		}
		String versionUrl = this.versionBean.getAndroid().getUrl();
		String versionMd5 = this.versionBean.getAndroid().getMD5();

		if (versionUrl == null) {
			return;
		}
		// The package is saved under the "upgrade" cache folder, and "apk" replaces the URL's
		// extension (see getTargetFile). A file already there is reported as success without
		// downloading.
		ApkDownloader.getInstance().download(versionUrl, ApkDownloader.upgradeDirName, ApkDownloader.apkDirName, new DownloadListener() {
			@Override
			public void onSuccess(String path) {
				// 取消进度提示
				ApkDownloader.getInstance().cancel();
				// 验证md5值
				boolean verifyResult = false;
				if (path != null) {
					// The signature computed from the file and the MD5 from the server go to
					// FileVerifier.verify; a false result shows a tamper toast and is reported as
					// failure.
					String sign = SignatureUtil.getApkSignature(App.getAppContext(), path);
					if (FileVerifier.verify(sign, versionMd5)) {
						verifyResult = true;
					} else {
						new File(path).delete();
						ToastUtil.getInstance().show(R.string.toast_new_apk_tamper);
					}
				} else {
					ToastUtil.getInstance().show(R.string.toast_damaged_installation_package);
				}

				if (verifyResult) {
					// md5值验证通过
					if (downloadListener != null) {
						downloadListener.onSuccess(path);
					}
				} else {
					// md5值验证失败
					if (downloadListener != null) {
						downloadListener.onFailure();
					}
				}
			}

			@Override
			public void onProgress(int current) {
				if (downloadListener != null) {
					downloadListener.onProgress(current);
				}
			}

			@Override
			public void onFailure() {
				// Drops any progress or success messages still queued before the failure is
				// forwarded.
				ApkDownloader.getInstance().cancel();
				if (downloadListener != null) {
					downloadListener.onFailure();
				}
			}
		});
	}

	public interface UpdateResultListener {
		void onUpdateSkipped();

		void onResult(UpdateVersionBean resultData);
	}

}
