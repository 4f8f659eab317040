/*
 * Gathers device and app facts: app name and version, CPU ABI and /proc/cpuinfo entries, screen
 * density, device and Android IDs, the local IPv4 address, dp conversion and permission checks.
 * Most values are cached in static fields after the first successful read. A failed read leaves
 * the field empty, so the next call tries again, and the getters return "" instead of null, except
 * the density ones. For the IP, requestIpAsync runs fetchLocalIp on ThreadPoolManager's pool and
 * stores the result in ip, and getIp returns whatever was stored last.
 */
package video.yixia.tv.lab.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import video.yixia.tv.lab.collection.IpHashUtils;
import video.yixia.tv.lab.log.Logger;
import video.yixia.tv.lab.thread.ThreadPoolManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 设备相关的基本信息收集
 * <p/>
 */
public class DeviceInfo {

    /**
     * Called on a pool thread, and only when the fetched address differs from the one already
     * stored.
     */
    public interface IpListener {
        // IP发生变化时回调
        void onIpReady(String ip);
    }

    private static String appName;
    /**
     * -1 means the version has not been read yet; a failed read leaves it at -1, so the next call
     * tries again.
     */
    private static int versionCode = -1;
    private static String emptyValue = "";
    private static String density;
    private static String densityDpi;
    private static String deviceId;
    private static String deviceIdOrAndroidId;
    private static String androidId;
    /**
     * Volatile, so an address written on a pool thread by requestIpAsync is seen by getIp on other
     * threads.
     */
    private static volatile String ip;
    private static String blank = "";


    /**
     * 获取应用名称
     */
    public static String getAppName(Context context) {
        // The label is cached only after loadLabel succeeds. On failure appName stays null, "" is
        // returned and the next call tries again.
        if (appName == null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                appName = String.valueOf(applicationInfo.loadLabel(packageManager));
            } catch (Exception e) {
            }
        }
        return appName == null ? emptyValue : appName;
    }

    public static int getVersionCode(Context context) {
        if (-1 == versionCode) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (Exception e) {
                versionCode = -1;
            }
        }
        return versionCode;
    }

    /**
     * 获取设备cpu平台
     */
    public static String getCpuAbi() {
        try {
            // SUPPORTED_ABIS exists only from API 21, so older devices use CPU_ABI. The first
            // entry of SUPPORTED_ABIS is the preferred ABI, and an empty array throws into the
            // "unknown" branch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return Build.CPU_ABI;
            }
            return Build.SUPPORTED_ABIS[0];
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * 读取Cpu信息
     */
    public static String readCpuInfo(String requestKey) {
        // Example: with key "Features", the line "Features\t: fp asimd" gives "fp asimd", the
        // trimmed text after the first colon. A matching line with no colon is returned whole,
        // because indexOf gives -1 and the substring starts at 0. A null or empty key instead
        // joins every non-empty line with no separator.
        String result = "";
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr, 1024 * 8);
            // 未指定key时拼接全部内容，读完后才作为结果
            String allLines = "";
            String line;
            while ((line = br.readLine()) != null) {
                if (TextUtils.isEmpty(requestKey) && !TextUtils.isEmpty(line)) {
                    allLines = allLines + line;
                } else if (!TextUtils.isEmpty(line) && line.indexOf(requestKey) > -1) {
                    result = line.substring(line.indexOf(":") + 1, line.length()).trim();
                    break;
                }
            }
            // line is null only when the loop reached the end without a break, so a key that is
            // never found returns allLines, which is still "" whenever a key was given.
            if (line == null) {
                result = allLines;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception e) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }


    /**
     * 获取屏幕密度
     */
    public static String getDensity(Context context) {
        // The value is cached once computed. With a null context or missing metrics this returns
        // null, not "".
        if (null == density && context != null && context.getResources() != null && context.getResources().getDisplayMetrics() != null) {
            density = String.valueOf(context.getResources().getDisplayMetrics().density);
        }
        return density;
    }

    /**
     * 获取每英寸像素点
     */
    public static String getDensityDpi(Context context) {
        if (null == densityDpi && context != null && context.getResources() != null && context.getResources().getDisplayMetrics() != null) {
            densityDpi = String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
        }
        return densityDpi;
    }

    /**
     * 获取IMEI标识码
     */
    public static String getDeviceId(Context mContext) {
        return getDeviceId(mContext, false);
    }

    public static String getDeviceId(Context mContext, boolean forceUpdateDeviceId) {
        // forceUpdateDeviceId reads the ID again even when one is cached; if that read throws, the
        // older value is kept.
        if (null == deviceId || forceUpdateDeviceId) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) mContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    deviceId = telephonyManager.getDeviceId();
                }
            } catch (Exception e) {
            }
        }
        return TextUtils.isEmpty(deviceId) ? emptyValue : deviceId;
    }

    public static String getDeviceIdOrAndroidId(Context mContext) {
        // The telephony device ID comes first, and ANDROID_ID is used only when that ID is null.
        // An empty device ID is kept and returned as "". Any non-null value stays cached for later
        // calls.
        if (null == deviceIdOrAndroidId) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) mContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    deviceIdOrAndroidId = telephonyManager.getDeviceId();
                }
            } catch (Exception e) {
            }
        }
        if (deviceIdOrAndroidId == null) {
            try {
                deviceIdOrAndroidId = Settings.Secure.getString(mContext.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
            }
        }
        return deviceIdOrAndroidId == null ? emptyValue : deviceIdOrAndroidId;
    }

    public static String getAndroidId(Context mContext) {
        if (androidId == null) {
            try {
                // Catches Throwable, not only Exception, so any failure here gives blank and
                // another attempt on the next call.
                androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable e) {
            }
        }
        return androidId == null ? blank : androidId;
    }

    /**
     * 获取ip(异步处理)
     */
    public static void requestIp(IpListener ipListener) {
        requestIpAsync(ipListener);
    }


    /**
     * 获取ip(异步处理)
     */
    public static void requestIpAsync(final IpListener ipListener) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                // Compares IpHashUtils.normalize of the fetched address with the stored ip but
                // stores the fetched value itself; the listener is called only when the two
                // differ. The logged time covers the fetch and the listener call.
                final String ipTmp = fetchLocalIp();
                // 当IP地址发生变化时，回调ip.
                if (!IpHashUtils.normalize(ipTmp).equals(ip)) {
                    ip = ipTmp;
                    // 如果变化，回调该方法
                    if (ipListener != null) {
                        ipListener.onIpReady(ip);
                    }
                }
                if (Logger.isEnabled()) {
                    long endTime = System.currentTimeMillis();
                    Logger.debugLong("getIp", "getIpUseTime = " + (endTime - startTime) + "ms");
                }
            }
        };
        ThreadPoolManager.getInstance().submit(run);
    }

    /**
     * 获取ip
     */
    public static String getIp() {
        // Returns "" until an asynchronous fetch has stored an address.
        return null == ip ? emptyValue : ip;
    }

    /**
     * 获取本地ip地址
     * 注意：IP地址可能会有4G或者Wifi的IPV4地址。
     */
    public static String fetchLocalIp() {

        // Each entry is the interface name, then "#@#", then the address.
        List<String> ipList = new ArrayList<String>();
        String firstIp = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            if (en == null) {
                return firstIp;
            }
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                // 获取代表这个网络接口的所有InetAddress
                Enumeration<InetAddress> ipAddrEnum = intf.getInetAddresses();
                if (ipAddrEnum == null) {
                    continue;
                }
                while (ipAddrEnum.hasMoreElements()) {
                    InetAddress inetAddress = ipAddrEnum.nextElement();
                    // Only non-loopback IPv4 addresses are kept, and firstIp holds the first one
                    // found in interface order. If the listing throws partway through, the
                    // addresses gathered so far are still used.
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        if (TextUtils.isEmpty(firstIp)) {
                            firstIp = inetAddress.getHostAddress();
                        }
                        String netName = intf.getName();
                        ipList.add(netName + "#@#" + inetAddress.getHostAddress());
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // With zero or one address the result is firstIp, which is "" when nothing was found. With
        // several, the first entry that passes the name check below is split on "#@#" and its
        // address part is returned.
        if (ipList.size() > 1) {
            String ip = "";
            for (String netInfo : ipList) {
                // 跳过等于wlan0或者eth0的条目
                if (!netInfo.startsWith("wlan0#@#") && !netInfo.startsWith("eth0#@#")) {
                    ip = netInfo;
                    break;
                }
            }
            if (!TextUtils.isEmpty(ip)) {
                String[] parts = ip.split("#@#");
                if (parts.length >= 2) {
                    return parts[1];
                }
            }
        }
        return firstIp;
    }


    public static int dpToPx(Context context, int dp) {
        if (context == null) {
            return dp;
        }
        // Rounds half up: dp 10 at density 2.75 gives 27.5 + 0.5 = 28.0, which the cast makes 28.
        // A null context returns dp unchanged, and missing display metrics count as density 1.
        return (int) (dp * (context.getResources().getDisplayMetrics() == null ? 1.0F : context.getResources()
                .getDisplayMetrics().density) + 0.5F);
    }


    /**
     * 判断权限是否已授予
     *
     * @return 如果禁止返回false      启用返回true
     */
    public static boolean hasPermission(Context context, String permission) {
        // From API 23 this checks the runtime grant for the context; earlier versions ask the
        // package manager whether this app's package holds the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

}
