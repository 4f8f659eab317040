package com.yixia.xiaokaxiu.controllers.activity.video;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * The cover picker over the whole screen, used when no screenshot was taken yet; the frame keeps
 * the video's proportions.
 */
public class FullScreenShotVideoCoverActivity extends VideoCoverActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        frameView.setAdjustViewBounds(true);
    }
}
