/*
 * Static helpers that query app, device, network and screen information through the
 * VideoApplication singleton and Android system services. Most of them check that the application
 * instance is non-null and wrap the service calls in a catch-all, returning a fixed fallback (an
 * empty string, 0, false or NOT_REACHABLE) instead of throwing. getDeviceIdentifier builds on
 * getDeviceMacAddress, and the byte constants are the codes getNetworkType returns.
 */
package com.yixia.sxutil;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.yixia.libs.android.utils.MD5;
import com.yixia.xiaokaxiu.VideoApplication;

import java.util.List;

public class SXUtil {

	/**
	 * Codes returned by getNetworkType, from no connection up to Wi-Fi.
	 */
	public static final byte SXDEVICE_NETWROK_TYPE_NOT_REACHABLE 	= 0;
	public static final byte SXDEVICE_NETWROK_TYPE_UNKONW 			= 1;
	public static final byte SXDEVICE_NETWROK_TYPE_GRPS 			= 2;
	public static final byte SXDEVICE_NETWROK_TYPE_3G 				= 3;
	public static final byte SXDEVICE_NETWROK_TYPE_4G 				= 4;
	public static final byte SXDEVICE_NETWROK_TYPE_WIFI 			= 5;
	

	/**
	 * 获取APP版本名称
	 *
	 * @return String 返回版本名称
	 */
	public static String getAppVersionName() {
		Application application = VideoApplication.getInstance();
		// Stays empty if the application is missing or the package lookup throws.
		String version = "";
		if (application != null) {
			try {
				PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
				version = packageInfo.versionName;
			} catch (Exception e) {
			}
		}
		return version;
	}
	
	/**
	 * 获取APP版本号
	 * 
	 * @return int 返回版本号
	 */
	public static int getAppVersionCode() {
		Application application = VideoApplication.getInstance();
		// Stays 0 in the same failure cases.
		int version = 0;
		if (application != null) {
			try {
				PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
				version = packageInfo.versionCode;
			} catch (Exception e) {
			}
		}
		return version;
	}
	
	/**
	 * 获得设备的型号
	 * 
	 * String
	 */
	public static String getDeviceModel() {
		Build build = new Build();
		return build.MODEL;
	}
	
	/**
	 * 获取用户设备名称
	 */
	public static String getDeviceName() {
		// Returned when the adapter lookup or name read throws, for example when getDefaultAdapter
		// gives null on a device without Bluetooth.
		String deviceName = "android";
		try {
			BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
			deviceName = myDevice.getName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceName;
	}

	/**
	 * 获取设备唯一识别号
	 *
	 * @return String 返回设备唯一识别号
	 */
	public static String getDeviceIdentifier() {
		
		Application application = VideoApplication.getInstance();
		// Collects MAC address, device ID, SIM serial and ANDROID_ID in that order. If a call
		// throws, the parts appended before it are kept and still hashed, so the result depends on
		// how far the sequence got.
		StringBuilder deviceId = new StringBuilder();
		if (application != null) {
			try {
				deviceId.append(SXUtil.getDeviceMacAddress());
				TelephonyManager tm = (TelephonyManager) application.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
				deviceId.append(tm.getDeviceId());
				deviceId.append(tm.getSimSerialNumber());
				deviceId.append(android.provider.Settings.Secure.getString(application.getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
				
			} catch (Exception e) {
			}
		}
		// Hashing runs even when nothing was appended, as when the application is null. A null
		// from any getter above is appended as the text "null".
		return MD5.MD5Encode(deviceId.toString());
	}
	
	/**
	 * 获取android设备API等级
	 * 
	 * @return int
	 */
	public static int getApiLevel() {
		int currentapi = 0;
		if (currentapi <= 0) {
			try {
				// Build.VERSION.SDK holds the API level as a string, and a non-numeric value falls
				// back to 0.
				currentapi = Integer.valueOf(Build.VERSION.SDK).intValue();
			} catch (NumberFormatException e) {
				currentapi = 0;
			}
		}
		return currentapi;
	}
	
	/**
	 * 判断网络是否链接
	 *
	 * @return boolean
	 */
	public static boolean isConnectNetwork() {
		Application application = VideoApplication.getInstance();
		if (application != null) {
			try {
				ConnectivityManager connManager = (ConnectivityManager) application.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo currentNetwork = connManager.getActiveNetworkInfo();
				// Needs an active network that is both available and connected, and any exception
				// reads as offline.
				if ((currentNetwork != null) && currentNetwork.isAvailable()) {
					return currentNetwork.isConnected();
				}

			} catch (Exception e) {
			}
		}
		return false;
	}
	
	/**
	 * 获取网络状态
	 */
	public static byte getNetworkType() {
		byte type = SXDEVICE_NETWROK_TYPE_NOT_REACHABLE;
		Application application = VideoApplication.getInstance();
		try 
		{
			if (application != null) 
			{
				ConnectivityManager connManager = (ConnectivityManager) application.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo currentNetwork = connManager.getActiveNetworkInfo();
				// Only a connected active network is classified; otherwise the result stays
				// NOT_REACHABLE.
				if ((currentNetwork != null) && currentNetwork.isAvailable() && currentNetwork.isConnected()) 
				{
					if (currentNetwork.getType() == ConnectivityManager.TYPE_WIFI)
					{
						type = SXDEVICE_NETWROK_TYPE_WIFI;
					}
					else if (currentNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
					{
						// LTE maps to 4G; the UMTS, HSPA, EVDO and eHRPD families map to 3G; GPRS,
						// EDGE, CDMA, 1xRTT and iDEN map to the GPRS code; any other subtype maps
						// to UNKONW. A connected network that is neither Wi-Fi nor mobile keeps
						// NOT_REACHABLE.
						switch (currentNetwork.getSubtype()) {
						case TelephonyManager.NETWORK_TYPE_LTE:
							type = SXDEVICE_NETWROK_TYPE_4G;
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							type = SXDEVICE_NETWROK_TYPE_3G;
							break;
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_IDEN:
							type = SXDEVICE_NETWROK_TYPE_GRPS;
							break;
						default:
							type = SXDEVICE_NETWROK_TYPE_UNKONW;
						}
					}
					
				}
			}
		}
		catch (Exception e) 
		{
		}
		
		return type;
	}
	
	
	/**
	 * 获得设备MAC
	 * 
	 * @return String
	 */
	public static String getDeviceMacAddress() {
		Application application = VideoApplication.getInstance();
		if (application != null) {
			try {
				WifiManager wifi = (WifiManager) application.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				// Reads the MAC from the current Wi-Fi connection info; any exception gives an
				// empty string.
				return info.getMacAddress();
			} catch (Exception e) {
			}
		}
		return "";
	}
	/**
	 * 获取屏幕宽度
	 * 
	 * @return int
	 */
	public static int getScreenWidth() {
		Application application = VideoApplication.getInstance();
		if (application != null) {
			try {
				// getMetrics fills this object in place from the default display, and 0 signals
				// failure or no application.
				DisplayMetrics dm = new DisplayMetrics();
				WindowManager mWm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
				mWm.getDefaultDisplay().getMetrics(dm);
				
				return dm.widthPixels;
				
			} catch (Exception e) {
			}
		}
		return 0;
	}
	
	/**
	 * 获取屏幕高度
	 * 
	 * @return int
	 */
	public static int getScreenHeight() {
		Application application = VideoApplication.getInstance();
		if (application != null) {
			try {
				DisplayMetrics dm = new DisplayMetrics();
				WindowManager mWm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
				mWm.getDefaultDisplay().getMetrics(dm);
				
				// Same lookup as getScreenWidth, returning the height instead.
				return dm.heightPixels;
					
			} catch (Exception e) {
			}
		}
		return 0;
	}
	
	/**
	 * 亮屏五秒
	 */
	public static void brightScreen() {
		Application application = VideoApplication.getInstance();
		if (application != null) {
			// Unlike the other helpers, this has no catch. It acts only when the screen is off,
			// and ACQUIRE_CAUSES_WAKEUP asks the system to turn the screen on when the lock is
			// acquired.
			PowerManager pm = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
			if (!pm.isScreenOn()) {
        		    WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                       PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "");
        		     wl.acquire(5000);
        		     wl.release();
			}
		}
	}
	
	/**
	 * 判断应用是否在后台运行
	 * 
	 * @return true:后台,false:前台
	 */
	public static boolean isBackground() {
		// Starts as background and flips only when this app's own process entry is found with
		// foreground importance.
		boolean isBackground = true;
		Application application = VideoApplication.getInstance();
		if (application != null) {
			//判断应用时候在后台
			ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
			for (RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(application.getPackageName())) {
					if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						isBackground = false;
					}
					// Stops at the first process whose name equals the package name, so other
					// processes of the app are not checked.
					break;
				}
			}
		}
		return isBackground;
	}
}
