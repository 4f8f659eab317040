package unnamed;

import java.util.Locale;

/** Text of a download's progress, e.g. "1.5M/3.0M". */
public class ProgressUtils {
    public static String formatProgress(long progress, long total) {
        return String.format(Locale.US, "%.1fM/%.1fM", progress / 1048576f, total / 1048576f);
    }
}
