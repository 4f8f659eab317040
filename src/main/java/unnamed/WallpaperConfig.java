package unnamed;

/**
 * The video that the live wallpaper plays: set by the activity that asks for the wallpaper,
 * read by the wallpaper's view.
 */
public class WallpaperConfig {
    private static final WallpaperConfig INSTANCE = new WallpaperConfig();

    private volatile String videoPath;

    public static WallpaperConfig getInstance() {
        return INSTANCE;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
