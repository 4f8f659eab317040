/*
 * Both methods pass their arguments unchanged to StatisticsHelper.onEvent, so onEvent and
 * recordEvent send identical events.
 */
package unnamed;

import android.content.Context;

/** Analytics events with a label. */
public class StatsUtils {
    public static void onEvent(Context context, String eventId, String label) {
        StatisticsHelper.onEvent(context, eventId, label);
    }

    public static void recordEvent(Context context, String eventId, String label) {
        StatisticsHelper.onEvent(context, eventId, label);
    }
}
