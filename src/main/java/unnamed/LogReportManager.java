package unnamed;

/**
 * The log reporter's settings: the folder its log files are written to, the app key and secret, and
 * the key the uploaded contents are encoded with. Null until init.
 */
public class LogReportManager {
    private static LogReportManager instance;

    private final String logDir;
    private final String appKey;
    private final String appSecret;
    private final String logKey;

    private LogReportManager(String logDir, String appKey, String appSecret, String logKey) {
        this.logDir = logDir;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.logKey = logKey;
    }

    public static synchronized void init(String logDir, String appKey, String appSecret, String logKey) {
        instance = new LogReportManager(logDir, appKey, appSecret, logKey);
    }

    public static synchronized LogReportManager getInstance() {
        return instance;
    }

    /** Log lines are written straight to the files, so nothing waits in memory. */
    public void flush() {
    }

    /** See flush: the files on disk are already complete. */
    public void sync() {
    }

    public String getLogDir() {
        return logDir;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getLogKey() {
        return logKey;
    }
}
