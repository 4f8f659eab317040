/*
 * Choice screen with two buttons; each one starts its next screen by class name and then closes
 * this screen, so going back skips the choice.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.content.Intent;
import android.view.View;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;

/**
 * The record button's choice: record a video to a music (the music library) or duet with another
 * video (the duet video search).
 */
public class RecorderOrTogetherActivity extends SXBaseActivity {

    @Override
    protected void setupContent() {
        setContentView(R.layout.activity_recorder_or_together);
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.recorder_btn).setOnClickListener(this);
        findViewById(R.id.together_btn).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.recorder_btn) {
            // The target is named by a string, so a wrong or renamed class only shows up at run
            // time, when the activity fails to start.
            startActivity(new Intent().setClassName(this, "com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicLibActivity"));
            finish();
        } else if (v.getId() == R.id.together_btn) {
            // Same pattern for the duet branch: start the search screen, then finish this one.
            startActivity(new Intent().setClassName(this, "com.yixia.xiaokaxiu.controllers.activity.together.SearchCooperativeVideoActivity"));
            finish();
        }
    }
}
