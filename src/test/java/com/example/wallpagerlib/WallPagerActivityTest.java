/*
 * Launches WallPagerActivity with a video path and checks three things: it saves that path with
 * .mp4 appended in a config that a fresh instance can read; it asks the system to preview the
 * app's video wallpaper service; and it finishes once that request comes back OK. Robolectric runs
 * the activity and records what it starts for a result.
 */
package com.example.wallpagerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import com.example.wallpagerlib.service.VideoWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.WallpaperConfig;

/** A downloaded video is offered to the system as the app's live wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class WallPagerActivityTest {

    @Test
    public void opensTheLiveWallpaperPreviewForTheVideo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallPagerActivity.class)
                .putExtra("video_path", "/sdcard/xkx/clip");
        WallPagerActivity screen = Robolectric.buildActivity(WallPagerActivity.class, intent).setup().get();

        // A fresh config, as the wallpaper service reads it in a new process.
        assertEquals("/sdcard/xkx/clip.mp4", new WallpaperConfig().getVideoPath());
        // The preview must be started for a result, because the screen's finishing is driven by
        // the result delivered below.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, asked.intent.getAction());
        ComponentName service = asked.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(VideoWallpaperService.class.getName(), service.getClassName());
        // Exactly one service must resolve for the component, so the wallpaper service has to be
        // declared under that class name.
        assertEquals(1, RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(new Intent().setComponent(service), 0).size());

        // Delivering RESULT_OK back to the screen should make it finish.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
    }
}
