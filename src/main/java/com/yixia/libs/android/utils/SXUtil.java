/*
 * Static helpers that read the app version, device identity, network state, screen size, power
 * state and process state from Android system services, reached through the shared application
 * instance. Each method that takes no Activity first checks that instance for null. Where a lookup
 * is wrapped in a try block, any failure is swallowed and a fallback is returned, such as an empty
 * string, 0, false or the not-reachable network code. getDeviceIdentifier builds on
 * getDeviceMacAddress, and getNetworkType returns one of the byte codes declared in this class.
 */
package com.yixia.libs.android.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.yixia.libs.android.SXBaseApplication;

import java.util.List;

/**
 * app 工具类
 */
public class SXUtil {

	/***
	 * 获取应用版本名称
	 * 
	 * @return
	 */
	public static String getAppVersionName() {
		Application baseApplication = SXBaseApplication.getSharedInstance();
		if (baseApplication != null) {
			try {
				// Flags 0 requests no extra package details; any exception falls through to the
				// empty-string return.
				PackageInfo packageInfo = baseApplication.getPackageManager().getPackageInfo(baseApplication.getPackageName(), 0);
				return packageInfo.versionName;
			} catch (Exception e) {
			}
		}
		return "";
	}

	/***
	 * 获取应用版本号
	 * 
	 * @return
	 */
	public static int getAppVersionCode() {
		// Stays 0 when the application is absent or the package lookup throws.
		int verCode = 0;
		Application baseApplication = SXBaseApplication.getSharedInstance();
		if (baseApplication != null) {
			try {
				PackageInfo packageInfo = baseApplication.getPackageManager().getPackageInfo(baseApplication.getPackageName(), 0);
				verCode = packageInfo.versionCode;
			} catch (Exception e) {
			}
		}
		return verCode;
	}

	/**
	 * 获得设备识别码
	 * 
	 * @return
	 */
	public static String getDeviceIdentifier() {
		Application baseApplication = SXBaseApplication.getSharedInstance();
		StringBuilder deviceIdentifier = new StringBuilder();
		if (baseApplication != null) {
			try {
				// The identifier is the concatenation of MAC address, device ID, SIM serial and
				// ANDROID_ID, hashed with MD5.MD5Encode. A null value is appended as the text
				// "null". An exception partway through keeps whatever was already appended, and
				// the hash is still computed from that partial string.
				deviceIdentifier.append(getDeviceMacAddress());
				TelephonyManager tm = (TelephonyManager) baseApplication.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
				deviceIdentifier.append(tm.getDeviceId());
				deviceIdentifier.append(tm.getSimSerialNumber());
				deviceIdentifier.append(android.provider.Settings.Secure.getString(baseApplication.getApplicationContext().getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID));
			} catch (Exception e) {
			}
		}
		return MD5.MD5Encode(deviceIdentifier.toString());
	}

	/***
	 * 判端网络是否已连接
	 * 
	 * @return
	 */
	public static boolean isConnectNetwork() {
		Application baseApplication = SXBaseApplication.getSharedInstance();
		if (baseApplication != null) {
			try {
				ConnectivityManager manager = (ConnectivityManager) baseApplication.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				// 判断网络是否连接
				NetworkInfo info = manager.getActiveNetworkInfo();
				// An active network that is not available counts as disconnected; otherwise the
				// connected flag decides the result.
				if (info == null || !info.isAvailable()) {
					return false;
				}
				return info.isConnected();
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Byte codes returned by getNetworkType; 0 is also the result whenever the application is
	 * absent, nothing is connected, or an exception occurs.
	 */
	public static final byte SXDEVICE_NETWROK_TYPE_NOT_REACHABLE = 0;
	public static final byte SXDEVICE_NETWROK_TYPE_UNKONW = 1;
	public static final byte SXDEVICE_NETWROK_TYPE_GRPS = 2;
	public static final byte SXDEVICE_NETWROK_TYPE_3G = 3;
	public static final byte SXDEVICE_NETWROK_TYPE_4G = 4;
	public static final byte SXDEVICE_NETWROK_TYPE_WIFI = 5;

	/***
	 * 判端网络是否已连接的网络类型
	 * 
	 * @return
	 */
	public static byte getNetworkType() {
		Application baseApplication = SXBaseApplication.getSharedInstance();
		try {
			if (baseApplication != null) {
				ConnectivityManager manager = (ConnectivityManager) baseApplication.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				// 判断网络是否连接
				NetworkInfo info = manager.getActiveNetworkInfo();
				// Wi-Fi returns 5 directly and a mobile network is classified by its radio
				// subtype. A connected network of any other type falls through to the
				// not-reachable code 0.
				if (info != null && info.isAvailable() && info.isConnected()) {
					if (info.getType() == ConnectivityManager.TYPE_WIFI) {
						return SXDEVICE_NETWROK_TYPE_WIFI;
					} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
						// Bare numeric subtypes are grouped with the named constants beside them.
						// For example, an LTE subtype returns 4, while a mobile subtype not listed
						// here returns 1.
						switch (info.getSubtype()) {
						case TelephonyManager.NETWORK_TYPE_GPRS: // 145kbps
						case TelephonyManager.NETWORK_TYPE_CDMA: // 14kbps
						case TelephonyManager.NETWORK_TYPE_1xRTT: // ~50-100kbps
						case TelephonyManager.NETWORK_TYPE_EDGE: // ~50-100kbps
						case 11:
							return SXDEVICE_NETWROK_TYPE_GRPS;
						case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~400-1000kbps
						case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~600-1400kbps
						case TelephonyManager.NETWORK_TYPE_HSDPA: // ~2-14Mbps
						case TelephonyManager.NETWORK_TYPE_HSPA: // ~700-1700kbps
						case 9:
						case 15:
						case 14:
						case 12:
						case 3:
							return SXDEVICE_NETWROK_TYPE_3G;
						case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps 4G
							return SXDEVICE_NETWROK_TYPE_4G;
						default:
							return SXDEVICE_NETWROK_TYPE_UNKONW;
						}
					}
				}
			}
		} catch (Exception e) {
		}

		return SXDEVICE_NETWROK_TYPE_NOT_REACHABLE;
	}

	/***
	 * 获得设备的MAC地址
	 * 
	 * @return
	 */
	public static String getDeviceMacAddress() {
		Application baseApplication = SXBaseApplication.getSharedInstance();
		if (baseApplication != null) {
			try {
				WifiManager wm = (WifiManager) baseApplication.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				// Any exception from the service lookup or the connection info falls through to
				// the empty-string return.
				return wm.getConnectionInfo().getMacAddress();
			} catch (Exception e) {
			}
		}
		return "";
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @return
	 */
	public static int getScreenWidth() {
		Application app = SXBaseApplication.getSharedInstance();
		if (app != null) {
			try {
				// Fills the metrics from the default display through the application's window
				// service; returns 0 when the application is absent or the lookup throws.
				DisplayMetrics dm = new DisplayMetrics();
				WindowManager mWm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
				mWm.getDefaultDisplay().getMetrics(dm);
				return dm.widthPixels;
			} catch (Exception e) {
			}
		}
		return 0;
	}

	/**
	 * Same measurement through the activity's own window manager, but with no null check or
	 * exception handling, so a failure throws instead of returning 0.
	 */
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @return
	 */
	public static int getScreenHeight() {
		Application app = SXBaseApplication.getSharedInstance();
		if (app != null) {
			try {
				DisplayMetrics dm = new DisplayMetrics();
				WindowManager mWm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
				mWm.getDefaultDisplay().getMetrics(dm);
				return dm.heightPixels;
			} catch (Exception e) {
			}
		}
		return 0;
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @return
	 */
	public static int getScreenHeight(Activity activity) {
		// Activity counterpart of getScreenHeight(); like getScreenWidth(Activity), it throws
		// rather than returning 0.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/***
	 * 亮屏操作
	 */
	public static void brightScreen() {
		Application app = SXBaseApplication.getSharedInstance();
		if (app != null) {
			PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
			// Acts only while the screen is off. ACQUIRE_CAUSES_WAKEUP makes acquiring the lock
			// turn the screen on bright, and ON_AFTER_RELEASE keeps it lit for a while after the
			// release that follows.
			if (!pm.isScreenOn()) {
				android.os.PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "");
				wl.acquire(5000); // 点亮屏幕
				wl.release(); // 任务结束后释放
			}
		}
	}

	// 判断程序是否在后台
	public static boolean isBackground() {
		// Starts as true, so an absent application, or a package name missing from the process
		// list, reports background.
		boolean isBackground = true;// true处于后台,程序否处于在前台
		Application app = SXBaseApplication.getSharedInstance();
		if (app != null) {
			// 获取正在运行的所有的APP
			ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
			for (RunningAppProcessInfo appProcess : appProcesses) {
				// Only the first process named like the package is examined; the loop stops there
				// whether or not that process is in the foreground.
				if (appProcess.processName.equals(app.getPackageName())) {// 判断参数processname是否存在
					if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {// 判断程是否在前台运行
						isBackground = false;
					}
					break;
				}
			}
		}
		return isBackground;
	}
}
