// Stand-in for the player core's remote tuning values (playcorelib.util.PlayerConfig): values put here, else the caller's default.
package video.yixia.tv.playcorelib.util;

import java.util.HashMap;
import java.util.Map;

public final class PlayerConfig {

    private static final PlayerConfig INSTANCE = new PlayerConfig();
    private final Map<String, Integer> values = new HashMap<>();

    public static PlayerConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void putInt(String key, int value) {
        values.put(key, value);
    }

    public synchronized int getInt(String key, int def) {
        Integer v = values.get(key);
        return v != null ? v : def;
    }
}
