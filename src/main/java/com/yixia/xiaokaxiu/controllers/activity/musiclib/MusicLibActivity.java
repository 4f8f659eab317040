/*
 * Hosts the music library menu in a single frame, reads the launch extras to record where the user
 * came from, refreshes the menu when a result returns while the user is logged in, and slides out
 * with a bottom exit animation when closed.
 */
package com.yixia.xiaokaxiu.controllers.activity.musiclib;

import android.content.Intent;
import android.os.Bundle;

import com.yixia.musiclib.R;
import com.yixia.router.annotation.Route;
import com.yixia.xiaokaxiu.controllers.activity.SXBaseShareActivity;

import unnamed.EventStatistics;
import unnamed.MusicLibConfig;
import unnamed.MusicLibMenuFragment;
import unnamed.UserSession;

/**
 * 文件名：MusicLibActivity.java
 * <p>
 * <p>
 * 功能：音乐库
 */
@Route
public class MusicLibActivity extends SXBaseShareActivity {
    private String awakeTopic;
    /**
     * Created once and reused, so the same instance placed in the frame is the one refreshed from
     * onActivityResult.
     */
    private MusicLibMenuFragment menuFragment;

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.t_menu_frame);
        if (menuFragment == null) {
            menuFragment = new MusicLibMenuFragment();
        }
        replaceFragmentSync(menuFragment, R.id.menu_frame);//进入音乐库下的menulist
    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void bindListeners() {
        initViews();
    }

    private void initViews() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("APP_AWAKE_RECORD_TOPIC")) {
                awakeTopic = bundle.getString("APP_AWAKE_RECORD_TOPIC");
            }
            // Bundle.getInt yields 0 when the key is absent, so only an explicit 2 is tracked as
            // source "1"; 0, 1 or any other value is tracked as "0".
            MusicLibConfig.Source.sourceFrom = bundle.getInt("sourceFrom");
            if (MusicLibConfig.Source.sourceFrom == 2) {
                EventStatistics.trackMusicLibSource(this, "1");
            } else {
                EventStatistics.trackMusicLibSource(this, "0");
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 as the enter animation leaves the screen underneath without one.
        overridePendingTransition(0, R.anim.activity_bottom_out_login);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (UserSession.isLoggedIn()) {
            menuFragment.refresh();//刷新menulist假如登录成功
        }
    }
}
