// Stand-in for the maker's native player core (playcorelib): no native library loads on this host, so it hands out the project's texture player view on the platform MediaPlayer.
package video.yixia.tv.playcorelib;

import android.content.Context;
import android.os.Bundle;

import com.daldevik.player.impl.PlayerControl;
import com.daldevik.player.impl.PlayerOptions;
import com.daldevik.player.impl.PlayerTextureView;

import java.io.File;

import video.yixia.tv.playcorelib.util.PlayerLog;
import video.yixia.tv.playcorelib.util.PlayerSettings;

public final class PlayerCore {

    private static final PlayerCore INSTANCE = new PlayerCore();

    public static PlayerCore getInstance() {
        return INSTANCE;
    }

    /** No native library ("ffmpeg", "ijk") can be loaded here. */
    public static boolean isLoaded(String name) {
        return false;
    }

    public static boolean isLibraryAvailable(String name) {
        return isLoaded(name);
    }

    /** Would load the installed native libraries; there are none on this host. */
    public void init(Context context) {
    }

    public void setDebug(boolean debug) {
        PlayerLog.setEnabled(debug);
    }

    /** A library folder can be loaded when it exists and holds at least one file. */
    public boolean canLoad(String folder, String name) {
        if (folder == null || folder.isEmpty()) {
            return false;
        }
        File[] files = new File(folder).listFiles();
        return files != null && files.length > 0;
    }

    public boolean check(String folder, String name) {
        return canLoad(folder, name);
    }

    public boolean isIjkEnabled() {
        return PlayerSettings.getInstance().getBoolean("mediaPlayer_soType_ijk", false);
    }

    /** Types 2 to 5 need a native engine; without one the platform player is used (type -1). */
    public PlayerControl createPlayer(Context context, int type, Bundle bundle) {
        boolean nativeReady = (type == 2 || type == 3) ? isLoaded("ffmpeg") : (type == 4 || type == 5) && isLoaded("ijk");
        PlayerOptions options = new PlayerOptions.PlayerOptionsBuilder()
                .setType(nativeReady ? type : -1)
                .setAllowFallback(true)
                .build();
        return new PlayerTextureView(context, options, bundle);
    }
}
