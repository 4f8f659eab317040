// Stand-in for the player core's version store (playcorelib.version.PlayerVersions): remembers the version saved per library.
package video.yixia.tv.playcorelib.version;

import java.util.HashMap;
import java.util.Map;

public final class PlayerVersions {

    private static final PlayerVersions INSTANCE = new PlayerVersions();
    private final Map<String, Integer> versions = new HashMap<>();

    public static PlayerVersions getInstance() {
        return INSTANCE;
    }

    public synchronized void saveVersion(int version, String name) {
        versions.put(name, version);
    }

    public synchronized int getVersion(String name) {
        Integer v = versions.get(name);
        return v != null ? v : 0;
    }
}
