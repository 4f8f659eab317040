// Stand-in for the player core's version lookup (playcorelib.version.VersionManager): the version saved for a library, 0 if none.
package video.yixia.tv.playcorelib.version;

public final class VersionManager {

    private static final VersionManager INSTANCE = new VersionManager();

    public static VersionManager getInstance() {
        return INSTANCE;
    }

    public int getVersion(String name) {
        return PlayerVersions.getInstance().getVersion(name);
    }
}
