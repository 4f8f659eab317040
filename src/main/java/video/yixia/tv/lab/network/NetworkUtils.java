/*
 * Sorts the current connection into a NetworkType. No active network info gives OFF, a Wi-Fi type
 * gives WIFI, and any other connection is graded by the telephony network type. isConnected counts
 * any result other than OFF as connected.
 */
package video.yixia.tv.lab.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型类,实现网络类型检测功能，并提供接口供外界访问
 */

public class NetworkUtils {
	public static enum NetworkType {
		OFF, MOBILE_3G, MOBILE_2G, WIFI, OTHER
	}


	/**
	 * 获取网络信息
	 */
	public static NetworkInfo getNetworkInfo(final Context context) {
		return NetworkInfoHelper.getNetworkInfo(context);
	}

	/**
	 * 获取网络类型
	 */
	public static String getNetworkTypeName(final Context context) {
		return NetworkInfoHelper.getNetworkTypeName(context);
	}

	/**
	 * 获取2/3g网络状态
	 */
	public static NetworkType getNetworkType(Context context) {

		// 获取网络状态
		NetworkInfo info = getNetworkInfo(context);
		if (info == null) {
			return NetworkType.OFF;
		}
		// check WIFI
		if (ConnectivityManager.TYPE_WIFI == info.getType()) {
			return NetworkType.WIFI;
		}

		// get mobile network type
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = telManager.getNetworkType();
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return NetworkType.MOBILE_2G;
		}
		// Any radio type not listed above, such as UMTS, LTE or unknown, counts as MOBILE_3G.
		return NetworkType.MOBILE_3G;

	}

	/**
	 * 获取当前网络连接状态
	 */
	public static boolean isConnected(Context context) {
		return getNetworkType(context) != NetworkType.OFF;
	}
}
