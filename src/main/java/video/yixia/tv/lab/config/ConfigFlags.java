package video.yixia.tv.lab.config;

import java.lang.reflect.Method;

/**
 * Device configuration flags. value is the system property qemu.hw.mainkeys ("1": no navigation
 * bar, "0": a navigation bar, empty: not set).
 */
public final class ConfigFlags {

    public static final String value = readSystemProperty("qemu.hw.mainkeys");

    private ConfigFlags() {
    }

    private static String readSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            Object result = get.invoke(null, key);
            return result == null ? "" : result.toString();
        } catch (Exception | LinkageError e) {
            return "";
        }
    }
}
