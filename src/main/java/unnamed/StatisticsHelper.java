/*
 * Wraps the label in a fresh one-entry map under the key "label" and passes it, with the event id,
 * to MobclickAgent.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** Sends one analytics event with a label. */
public class StatisticsHelper {
    public static void onEvent(Context context, String eventId, String label) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("label", label);
        MobclickAgent.onEvent(context, eventId, params);
    }
}
