/*
 * Holds process-wide upload settings in static fields behind plain setters and getters, with init
 * storing the context and app key together.
 */
package unnamed;

import android.content.Context;

/** Settings of the background video upload service. */
public class UploadConfig {
    /**
     * Every field is static, so one setter call changes the value for the whole process;
     * concurrency starts at 1, debug at false and the rest at null until set.
     */
    private static int concurrency = 1;
    private static String uploadDir;
    private static String tempDir;
    private static boolean debug;
    private static Context context;
    private static String appKey;
    private static String signKey;
    private static String channel;
    private static String packageName;

    public static void setConcurrency(int value) { concurrency = value; }
    public static int getConcurrency() { return concurrency; }
    public static void setUploadDir(String dir) { uploadDir = dir; }
    public static String getUploadDir() { return uploadDir; }
    public static void setTempDir(String dir) { tempDir = dir; }
    public static String getTempDir() { return tempDir; }
    public static void setDebug(boolean value) { debug = value; }

    /**
     * Keeps the context reference exactly as given in a static field, so it stays reachable for as
     * long as the class is loaded.
     */
    public static void init(Context appContext, String key) {
        context = appContext;
        appKey = key;
    }

    public static void setSignKey(String key) { signKey = key; }
    public static String getSignKey() { return signKey; }
    public static void setChannel(String value) { channel = value; }
    public static String getChannel() { return channel; }
    public static void setPackageName(String name) { packageName = name; }
    public static String getPackageName() { return packageName; }
}
