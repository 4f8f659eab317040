/*
 * Builds a fresh string map for each event, with the event's name under "event" and its values as
 * strings, and passes it to OverlapFragmentFactory's onInfoReport.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The edit screen's usage events, given to the host's trace log ("from": 1 record, 2 import). */
public class EditStatistics {

    public static void reportTabSwitch(int tab, int from) {
        Map<String, String> info = new HashMap<String, String>();
        info.put("event", "edit_tab_switch");
        // Numbers are sent as their decimal strings, so tab 3 becomes "3".
        info.put("tab", String.valueOf(tab));
        info.put("from", String.valueOf(from));
        OverlapFragmentFactory.getInstance().onInfoReport(info);
    }

    public static void reportEffectClick(String effectId, String from) {
        Map<String, String> info = new HashMap<String, String>();
        info.put("event", "edit_effect_click");
        info.put("effect_id", effectId);
        info.put("from", from);
        OverlapFragmentFactory.getInstance().onInfoReport(info);
    }
}
