package unnamed;

import android.content.Context;

import com.zalvovel.base.App;

/**
 * The video that the live wallpaper plays: set by the activity that asks for the wallpaper,
 * read by the wallpaper's view. It is kept in the app's shared preferences, so the wallpaper
 * service reads it when the system starts it in a new process.
 */
public class WallpaperConfig {
    private static final WallpaperConfig INSTANCE = new WallpaperConfig();

    public static WallpaperConfig getInstance() {
        return INSTANCE;
    }

    public String getVideoPath() {
        return App.getAppContext().getSharedPreferences("wallpaper_config", Context.MODE_PRIVATE).getString("video_path", null);
    }

    public void setVideoPath(String videoPath) {
        App.getAppContext().getSharedPreferences("wallpaper_config", Context.MODE_PRIVATE).edit().putString("video_path", videoPath).commit();
    }
}
