// Stand-in for the player core's plug-in installer (playcorelib.plugin.PluginInstaller): records the installed library version.
package video.yixia.tv.playcorelib.plugin;

import video.yixia.tv.playcorelib.version.PlayerVersions;

public final class PluginInstaller {

    private static final PluginInstaller INSTANCE = new PluginInstaller();

    public static PluginInstaller getInstance() {
        return INSTANCE;
    }

    public void install(int version, String name) {
        PlayerVersions.getInstance().saveVersion(version, name);
    }

    public int getVersion(String name) {
        return PlayerVersions.getInstance().getVersion(name);
    }
}
