/*
 * Groups static helpers that read device, build, location, network and telephony details from
 * Android system services, one nested class per area. Most methods return an empty string, null,
 * false or an UNKNOWN/NONE value instead of throwing when the context is null, a service is
 * missing or a call fails. Most caught exceptions are logged through ErrorLogger. NetworkUtils
 * chains its helpers: getMacAddress can fall back to getMacAddressByIp, which needs getIpAddress,
 * which chooses the Wi-Fi address or an interface scan according to getNetType.
 */
package com.yixia.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import unnamed.DataUtils;
import unnamed.ErrorLogger;

/**
 * 设备信息类
 * 
 * 
 */
public class Device {

	/**
	 * 运营商枚举
	 * 
	 * 
	 */
	public enum Operators {
		/**
		 * 未知
		 */
		UNKNOWN(0, "未知运营商"),
		/**
		 * 移动
		 */
		CMCC(1, "中国移动"),
		/**
		 * 联通
		 */
		UNICOM(2, "中国联通"),
		/**
		 * 电信
		 */
		TELECOM(3, "中国电信");
		private int code;
		private String name;

		private Operators(int code, String name) {
			this.code = code;
			this.name = name;
		}

		/**
		 * @return int 返回运营商的代码
		 */
		public int getCode() {
			return code;
		}

		/**
		 * @return String 返回运营商的名称
		 */
		public String getName() {
			return name;
		}
	}

	/**
	 * 网络类型枚举
	 * 
	 * 
	 */
	public enum NetType {
		/** 网络不可用的*/
		NONE(-1, "unAvailable", "网络不可用的"),
		/** 未知的*/
		UNKNOWN(0, "unKnown", "未知的"),
		/** WIFI网络 */
		WIFI(1, "wifi", "WIFI网络"),
		/** 2G网络*/
		MOBILE2(2, "2G", "2G网络"),
		/** 3G网络*/
		MOBILE3(3, "3G", "3G网络"),
		/** 4G网络*/
		MOBILE4(4, "4G", "4G网络"),
		/** 以太网*/
		ETHERNET(11, "ethernet", "以太网"),
		/** 蓝牙连接*/
		BLUETOOTH(12, "BLUETOOTH", "蓝牙连接"),
		/** 全球微波互联接入*/
		WIMAX(13, "wimax", "全球微波互联接入");

		/**
		 * Codes are not contiguous: -1 for no network and 11 to 13 for the non-cellular links, so
		 * getCode() and ordinal() differ.
		 */
		private int code;
		private String name;
		private String desc;

		private NetType(int code, String name, String desc) {
			this.code = code;
			this.name = name;
			this.desc = desc;
		}

		/**
		 * @return int
		 */
		public int getCode() {
			return code;
		}

		/**
		 * @return String
		 */
		public String getDesc() {
			return desc;
		}

		/**
		 * @return String
		 */
		public String getName() {
			return name;
		}
	}

	/**
	 * 应用信息工具
	 * 
	 * 
	 */
	public static final class AppUtils {

		/**
		 * 获取当前程序的名称
		 * 
		 * @param context
		 * @return String
		 */
		public static String getAppName(Context context) {
			String appName = "";
			try {
				// Reads the label resource id from the package's own PackageInfo. If the label is
				// a literal string rather than a resource, labelRes is 0 and getString throws;
				// that is caught and logged, and the name stays empty.
				int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
				appName = context.getResources().getString(labelRes);
			} catch (Exception e) {
				ErrorLogger.log("getAppName", e);
			}
			return appName;
		}

		/**
		 * 当前程序的flags是否带有可调试标志(FLAG_DEBUGGABLE)
		 * 
		 * @param context
		 * @return boolean
		 */
		public static boolean isDebuggable(Context context) {
			// False for a null context or a missing ApplicationInfo; otherwise true only when the
			// FLAG_DEBUGGABLE bit is set in the flags.
			return !(context == null || context.getApplicationInfo() == null)
					&& ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		}
	}

	/**
	 * SDK相关信息工具类
	 * 
	 * 
	 */
	public static final class BuildUtils {

		/**
		 * 设备产品名称
		 * 
		 * @return String
		 */
		public static String getProduct() {
			return Build.PRODUCT;
		}

		/**
		 * 
		 * 获取系统语言，如：zh
		 * 
		 * @param context
		 * @return String
		 * 
		 * 
		 */
		public static String getLanguage(Context context) {
			String language = "";
			if (context != null) {
				Configuration config = context.getApplicationContext().getResources().getConfiguration();
				Locale locale = config.locale;
				// Only the language part is returned, for example zh for a zh_CN locale; a null
				// context gives an empty string.
				language = locale.getLanguage();
			}
			return language;
		}

		/**
		 * A hardware serial number, if available. Null if not available.
		 * 
		 * @return String
		 */
		public static String getSerial() {
			return Build.SERIAL;
		}

		/**
		 * 取得设备型号 {@link Build#MODEL}
		 * 
		 * @return 如：MI2SC
		 */
		public static String getModel() {
			String model = Build.MODEL;
			// Only this getter turns a null or empty value into an empty string; the other Build
			// getters here return their fields unchanged.
			return TextUtils.isEmpty(model) ? "" : model;
		}

		/**
		 * 取得系统版本号
		 * 
		 * @return SDK版本号，如10
		 */
		public static int getSdkVersion() {
			return Build.VERSION.SDK_INT;
		}

		/**
		 * 当前构建的版本字符串
		 * 
		 * @return 如4.0,4.1,4.2
		 */
		public static String getReleaseVersion() {
			return Build.VERSION.RELEASE;
		}

		/**
		 * 品牌
		 * 
		 * @return String
		 */
		public static String getBrand() {
			return Build.BRAND;
		}

		/**
		 * 设备名称
		 * 
		 * @return String
		 * 
		 * 
		 */
		public static String getDevice() {
			return Build.DEVICE;
		}

		/**
		 * The name of the hardware (from the kernel command line or /proc).
		 * 
		 * @return String
		 * 
		 * 
		 */
		public static String getHardware() {
			return Build.HARDWARE;
		}

	}

	/**
	 * 位置信息处理类
	 * 
	 * 
	 */
	public static final class LocationUtils {
		
		/**
		 * 签出一个最近一次的位置数据
		 * 
		 * @param context
		 * @return 最近一次的位置数据，如果没有则为null
		 */
		public static Location getLocation(Context context) {
			Location location = null;
			LocationManager lm = getLocationManager(context);
			if (lm == null) {
				return null;
			}
			// Only enabled providers are listed, so with none enabled the method returns null
			// without asking for any fix.
			List<String> providers = lm.getProviders(true);
			if (DataUtils.isEmpty(providers)) {
				return null;
			}
			try {
				// Tries providers in a fixed order, GPS, then network, then every enabled provider
				// in list order, and returns the first non-null last-known fix. The final loop
				// asks GPS and network again, which only repeats their null results.
				if (providers.contains(LocationManager.GPS_PROVIDER)) {
					location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (location != null) {
						return location;
					}
				}
				if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
					location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if (location != null) {
						return location;
					}
				}
				for (String provider : providers) {
					if (TextUtils.isEmpty(provider)) {
						continue;
					}
					location = lm.getLastKnownLocation(provider);
					if (location != null) {
						return location;
					}
				}
			} catch (SecurityException e) {
				// Without location permission getLastKnownLocation throws SecurityException.
				// Non-null fixes return early, so location is null whenever this path is taken.
				ErrorLogger.log("Device",
						"Locate.getLocation", e);
			}
			return location;
		}

		/**
		 * 获取位置服务管理者
		 * 
		 * @param context
		 * @return LocationManager
		 */
		private static LocationManager getLocationManager(Context context) {
			if (context != null) {
				return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			}
			return null;
		}
	}

	/**
	 * 网络信息操作类
	 * 
	 * 
	 */
	public static final class NetworkUtils {

		/**
		 * 网络类型转换成有意义的enum值
		 * 
		 * @param info
		 *            NetworkInfo 网络信息连接管理类的返回值
		 * @return NetType 可能的网络连接的类型
		 */
		private static NetType toNetType(NetworkInfo info) {
			// Maps the mobile subtype to a generation: for example EDGE gives MOBILE2, HSPA gives
			// MOBILE3 and LTE gives MOBILE4.
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_IDEN:// 摩托罗拉专用
				return NetType.MOBILE2;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case 14: // NETWORK_TYPE_EHRPD
			case 15: // NETWORK_TYPE_HSPAP
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return NetType.MOBILE3;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return NetType.MOBILE4;
			default:// 判断3G
				// Unlisted subtypes fall back to the subtype name. Only TD-SCDMA, WCDMA or
				// CDMA2000, compared ignoring case, count as 3G; any other name, like an empty
				// one, gives UNKNOWN.
				String subtypeName = info.getSubtypeName();
				if (TextUtils.isEmpty(subtypeName)) {
					// 未知
					return NetType.UNKNOWN;
				}
				if ("TD-SCDMA".equalsIgnoreCase(subtypeName) || "WCDMA".equalsIgnoreCase(subtypeName)
						|| "CDMA2000".equalsIgnoreCase(subtypeName)) {
					// 3G(1)CDMA2000,(2)中的TD-SCDMA,(3)中的WCDMA网络类型是3G的
					return NetType.MOBILE3;
				}
			}
			return NetType.UNKNOWN;
		}

		/**
		 * 获取IP地址
		 * 
		 * @return String 其他IP地址
		 */
		private static String getOtherIpAddress() {
			try {
				// Returns the first address that is neither loopback nor link-local, scanning
				// interfaces in enumeration order. Only IPv4 addresses are considered. Returns ""
				// when nothing matches or an error is caught.
				Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
				// A null result means no network interfaces were found, so an empty string is
				// returned without scanning.
				if (en == null) {
					return "";
				}
				while (en.hasMoreElements()) {
					NetworkInterface intf = en.nextElement();
					if (intf == null) {
						continue;
					}
					Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
					if (enumIpAddr == null) {
						continue;
					}
					while (enumIpAddr.hasMoreElements()) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
							return inetAddress.getHostAddress();
						}
					}
				}
			} catch (Exception ex) {
				ErrorLogger.log("getOtherIpAddress", ex);
			}
			return "";
		}

		/**
		 * @param context
		 * @return String
		 */
		public static String getWifiBssid(Context context) {
			// The BSSID is returned exactly as WifiInfo reports it, so the result is not
			// guaranteed to be non-empty. The empty string is returned only when there is no
			// manager or no connection info.
			WifiManager wifiManager = getWifiManager(context);
			if (wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					return wifiInfo.getBSSID();
				}
			}

			return "";
		}

		/**
		 * @param context
		 * @return 本地MAC地址
		 */
		public static String getMacAddress(Context context) {
			String macAddress = getWifiMacAddress(context);
			// When the Wi-Fi MAC is empty or equals the fixed string compared here, the lookup
			// switches to the interface that owns the current IP address.
			if (TextUtils.isEmpty(macAddress) || TextUtils.equals("02:00:00:00:00:00", macAddress)) {
				macAddress = getMacAddressByIp(context);
			}
			return macAddress;
		}

		/**
		 * 通过ip去找到对应的mac地址
		 * 
		 * @param context
		 * @return
		 */
		public static String getMacAddressByIp(Context context) {
			// 先获取当前本地IP
			String ipAddr = getIpAddress(context);
			// With no IP address there is no interface to look up, so an empty string is returned
			// at once.
			if (TextUtils.isEmpty(ipAddr)) {
				return "";
			}
			// 通过当地IP获取对应的物理地址
			try {
				// Resolves the textual IP, finds the interface bound to it and formats its
				// hardware address with ':' separators. Every exception is logged under a tag
				// naming its type, and an empty string is returned.
				NetworkInterface networkInterface = NetworkInterface.getByInetAddress(InetAddress.getByName(ipAddr));

				return DataUtils.bytesToHex(networkInterface.getHardwareAddress(), ":");
			} catch (SocketException e) {
				ErrorLogger.log("getMacAddressByIp.SocketException", e);
			} catch (UnknownHostException e) {
				ErrorLogger.log("getMacAddressByIp.UnknownHostException", e);
			} catch (Exception e) {
				ErrorLogger.log("getMacAddressByIp.Exception", e);
			}
			return "";
		}

		/**
		 * 当前IP地址(IPv4)
		 * 
		 * @param context
		 * @return String 当前IP地址(IPv4)
		 */
		public static String getIpAddress(Context context) {
			// On Wi-Fi the WifiInfo address is tried first; with no break, an empty result falls
			// through to the interface scan. That scan is also used for every other network type,
			// NONE included.
			switch (getNetType(context)) {
			case WIFI:
				String wifiIpAddress = getWifiIpAddress(context);
				if (!TextUtils.isEmpty(wifiIpAddress)) {
					return wifiIpAddress;
				}
			default:
				return getOtherIpAddress();
			}
		}

		/**
		 * 获取wifi连接信息
		 * 
		 * @param context
		 * @return List<WifiConfiguration>
		 */
		public static List<WifiConfiguration> getWifiConfigurations(Context context) {
			WifiManager wifiManager = getWifiManager(context);
			if (wifiManager == null) {
				return null;
			}
			// Null comes back both when there is no manager and whenever getConfiguredNetworks
			// itself returns null, so callers must check for it.
			return wifiManager.getConfiguredNetworks();
		}

		/**
		 * 获取网络类型
		 * 
		 * @param context
		 * @return NetType
		 */
		public static NetType getNetType(Context context) {
			// NONE covers a null context, a missing ConnectivityManager, no active network, or one
			// that is not available; otherwise the connection type decides, and mobile links are
			// refined by subtype.
			ConnectivityManager cm = getConnectivityManager(context);
			if (cm == null) {
				return NetType.NONE;
			}
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null || !info.isAvailable()) {
				return NetType.NONE;
			}
			switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				// WIFI连接
				return NetType.WIFI;
			case ConnectivityManager.TYPE_MOBILE:
				// 移动网络
				return toNetType(info);
			case 6:
				// 全球I微波接入互操作性
				return NetType.WIMAX;
			case 7:
				// 蓝牙
				return NetType.BLUETOOTH;
			case 9:
				// 以太网
				return NetType.ETHERNET;
			default:
				// 未知的网络
				return NetType.UNKNOWN;
			}
		}

		/**
		 * 本地MAC地址
		 * 
		 * @param context
		 * @return String
		 */
		private static String getWifiMacAddress(Context context) {
			WifiManager wifiManager = getWifiManager(context);
			if (wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					return wifiInfo.getMacAddress();
				}
			}
			return "";
		}

		/**
		 * @param context
		 * @return String WIFI连接时本地IP地址
		 */
		private static String getWifiIpAddress(Context context) {
			WifiManager wifiManager = getWifiManager(context);
			// Empty when Wi-Fi is switched off, even if getNetType still reported WIFI.
			if (wifiManager == null || !wifiManager.isWifiEnabled()) {
				return "";
			}
			WifiInfo wifiinfo = wifiManager.getConnectionInfo();
			if (wifiinfo != null) {
				int ipAddress = wifiinfo.getIpAddress();
				return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "."
						+ (ipAddress >> 24 & 0xFF);
			}
			return "";
		}

		/**
		 * 查询网络连接状态
		 * 
		 * @param context
		 * @return ConnectivityManager
		 */
		private static ConnectivityManager getConnectivityManager(Context context) {
			if (context == null) {
				return null;
			}
			return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		/**
		 * 获取WifiManager
		 * 
		 * @param context
		 * @return WifiManager
		 */
		private static WifiManager getWifiManager(Context context) {
			if (context == null) {
				return null;
			}
			// Fetched from the application context, so the manager is not tied to an Activity's
			// lifetime.
			return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		}
	}

	/**
	 * 电话信息
	 * 
	 * 
	 */
	public static final class TelephonyInfo {

		/**
		 * 获取AndroidID
		 * 
		 * @param context
		 * @return String
		 */
		public static String getAndroidId(Context context) {
			String androidId = "";
			if (context == null) {
				return androidId;
			}
			try {
				// Any exception yields an empty string without logging, while a null result is
				// returned unchanged.
				androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				androidId = "";
			}
			return androidId;
		}

		/**
		 * 获取IMEI(国际移动设备身份码的缩写,International Mobile Equipment Identity)
		 * 
		 * @param context
		 * @return String Global System for Mobile Communication
		 */
		public static String getDeviceId(Context context) {
			if (context == null) {
				return "";
			}
			String imei = "";
			try {
				TelephonyManager tm = getTelephonyManager(context);
				// A null manager or a null or empty IMEI becomes an empty string. An exception,
				// such as a missing phone-state permission, is logged and leaves the empty initial
				// value.
				imei = tm == null ? "" : tm.getDeviceId();
				if (TextUtils.isEmpty(imei)) {
					imei = "";
				}
			} catch (Exception e) {
				ErrorLogger.log("getDeviceID", e);
			}
			return imei;
		}

		/**
		 * 获取SIM卡唯一识别号
		 * 
		 * @param context
		 * @return String
		 */
		public static String getSimSerialNumber(Context context) {
			String simSerialNumber = "";
			if (context == null) {
				return simSerialNumber;
			}
			try {
				TelephonyManager tm = getTelephonyManager(context);
				// Same handling as getDeviceId: null or empty becomes an empty string, and
				// exceptions are logged.
				simSerialNumber = tm == null ? "" : tm.getSimSerialNumber();
				if (TextUtils.isEmpty(simSerialNumber)) {
					simSerialNumber = "";
				}
			} catch (Exception e) {
				ErrorLogger.log("getSimSerialNumber", e);
			}
			return simSerialNumber;
		}

		/**
		 * 获取运营商
		 * 
		 * @param context
		 * @return Operators
		 */
		public static Operators getOperators(Context context) {
			if (context == null) {
				return Operators.UNKNOWN;
			}
			TelephonyManager tm = getTelephonyManager(context);
			try {
				// Only the first five characters of the subscriber ID are compared against fixed
				// prefixes. An ID that is null, shorter than five characters or has an unlisted
				// prefix gives UNKNOWN; for example, an ID starting 46001 maps to UNICOM.
				String subscriberId = tm == null ? "" : tm.getSubscriberId();
				if (subscriberId != null && subscriberId.length() >= 5) {
					String prefixCode = subscriberId.substring(0, 5);
					if ("46000".equals(prefixCode) || "46002".equals(prefixCode) || "46007".equals(prefixCode)) {
						// 中国移动
						return Operators.CMCC;
					}
					if ("46001".equals(prefixCode) || "46006".equals(prefixCode)) {
						// 中国联通
						return Operators.UNICOM;
					}
					if ("46003".equals(prefixCode) || "46005".equals(prefixCode) || "46011".equals(prefixCode)) {
						// 中国电信
						return Operators.TELECOM;
					}
				}
			} catch (Exception e) {
				ErrorLogger.log("getOperators", e);
			}
			return Operators.UNKNOWN;
		}

		/**
		 * 获取电话管理者
		 * 
		 * @param context
		 * @return TelephonyManager
		 */
		private static TelephonyManager getTelephonyManager(Context context) {
			if (context != null) {
				return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			}
			return null;
		}
	}
}
