package unnamed;

import java.util.Locale;

/** The folder of recorded videos and durations as "mm:ss". */
public class TimeUtils {

    public static String getVideoDir() {
        return PathUtils.getVideoDir();
    }

    /** Seconds as "mm:ss", e.g. 75 gives "01:15". */
    public static String formatDuration(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
