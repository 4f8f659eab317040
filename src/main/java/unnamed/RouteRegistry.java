/*
 * Maps "group/name" keys to destinations. On the first lookup, each route table class is loaded by
 * name and its static init method is invoked to fill the map through register. A table that fails
 * to load is logged and skipped, and loading never runs again.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The router's pages by group and name. The route tables of com.yixia.router.map register them
 * the first time a page is looked up.
 */
public class RouteRegistry {
    /**
     * Class names of the route tables, loaded by reflection.
     */
    private static final String[] TABLES = {
            "com.yixia.router.map.Centre__701a92cc644d0f194215950bd475b494",
            "com.yixia.router.map.Centre__77483eb6a47c901693b0e233054d6aeb",
            "com.yixia.router.map.Centre__78742615cf10876cad595ef1cbd0bd3b",
            "com.yixia.router.map.Centre__ca23061924c987eee6fa43e21cc075eb",
    };
    private static final Map<String, Destination> routes = new HashMap<String, Destination>();
    private static boolean loaded;

    public static synchronized void register(String group, String name, Destination destination) {
        // Group "user" and name "profile" give the key "user/profile"; a later registration under
        // the same key replaces the earlier one.
        routes.put(group + "/" + name, destination);
    }

    public static synchronized Destination get(String group, String name) {
        if (!loaded) {
            // Set before loading, so loading runs only once even when a table fails.
            loaded = true;
            for (String table : TABLES) {
                try {
                    Class.forName(table).getMethod("init").invoke(null);
                } catch (Exception e) {
                    ErrorLogger.log("RouteRegistry", e);
                }
            }
        }
        return routes.get(group + "/" + name);
    }
}
