// Stand-in for the player core's settings store (playcorelib.util.PlayerSettings): in-memory flags for this run.
package video.yixia.tv.playcorelib.util;

import java.util.HashMap;
import java.util.Map;

public final class PlayerSettings {

    private static final PlayerSettings INSTANCE = new PlayerSettings();
    private final Map<String, Boolean> flags = new HashMap<>();

    public static PlayerSettings getInstance() {
        return INSTANCE;
    }

    public synchronized void setBoolean(String key, boolean value) {
        flags.put(key, value);
    }

    public synchronized boolean getBoolean(String key, boolean def) {
        Boolean v = flags.get(key);
        return v != null ? v : def;
    }
}
