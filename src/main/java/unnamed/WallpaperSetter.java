/*
 * Opens the system's live-wallpaper change screen with the app's video wallpaper service chosen,
 * and the outcome returns to activity's onActivityResult under requestCode.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;


/**
 * Opens the system's live wallpaper preview for the app's video wallpaper service.
 */
public class WallpaperSetter {
    public static void setWallpaper(Context context, Activity activity, int requestCode) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // This ComponentName constructor takes the package from context, so the service class must
        // exist under this name in the app's own package.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, "com.example.wallpagerlib.service.VideoWallpaperService"));
        activity.startActivityForResult(intent, requestCode);
    }
}
