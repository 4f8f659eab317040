/*
 * Takes a video path from the launching intent, stores it in the shared WallpaperConfig singleton,
 * and hands off to WallpaperSetter. On newer Android versions it asks for storage permission
 * first. A broadcast receiver is registered in onCreate and unregistered in onDestroy, and it
 * shows a toast when the system reports a wallpaper change. The permission callback either
 * continues to WallpaperSetter or finishes, and onActivityResult finishes the activity once
 * request code 1 returns.
 */
package com.example.wallpagerlib;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import unnamed.WallpaperConfig;
import unnamed.WallpaperSetter;

public class WallPagerActivity extends AppCompatActivity {
    /**
     * Request code matched in onRequestPermissionsResult to recognise this activity's own
     * permission prompt.
     */
    private static int permissionRequestCode = 2;
    private static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String videoPath = getIntent().getStringExtra("video_path");
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the path check so the unregisterReceiver call in onDestroy always has
        // a matching registration, even when the path is empty; unregistering a receiver that was
        // never registered throws.
        registerReceiver(wallpaperChangedReceiver, intentFilter);

        if (!TextUtils.isEmpty(videoPath)) {
            // A missing extension is appended, e.g. "clip" becomes "clip.mp4"; a path already
            // ending in ".mp4" is left as is.
            if (!videoPath.endsWith(".mp4"))
                videoPath += ".mp4";
            // VideoWallpaperView reads this path back from the same singleton in startPlayback.
            WallpaperConfig.getInstance().setVideoPath(videoPath);
            // Strictly greater than LOLLIPOP, so the runtime check runs from API 22 up; API 21 and
            // below set the wallpaper directly.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //如果没有获取权限，那么可以这样去提示用户开启

                    ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
                } else {
                    WallpaperSetter.setWallpaper(this, this, 1);

                }
            } else {
                WallpaperSetter.setWallpaper(this, this, 1);

            }
        } else {
            Toast.makeText(this, "获取资源失败", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangedReceiver);
    }

    private BroadcastReceiver wallpaperChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_WALLPAPER_CHANGED)) {
                Toast.makeText(WallPagerActivity.this, "设置动态壁纸成功", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == permissionRequestCode) {
            // Only the first result is checked, which corresponds to READ_EXTERNAL_STORAGE, the
            // first entry in the requested array; an empty array, as on a cancelled request,
            // counts as denied and finishes the activity.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                WallpaperSetter.setWallpaper(this, this, 1);

            } else {
                Toast.makeText(WallPagerActivity.this, "未获得授权！", Toast.LENGTH_SHORT).show();
                WallPagerActivity.this.finish();
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the last argument passed to WallpaperSetter.setWallpaper; the activity
        // finishes whether or not the result is RESULT_OK, with a success toast only on RESULT_OK.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(WallPagerActivity.this, "设置动态壁纸成功", Toast.LENGTH_SHORT).show();
                    WallPagerActivity.this.finish();
                } else {
                    WallPagerActivity.this.finish();
                }
        }

    }
}
