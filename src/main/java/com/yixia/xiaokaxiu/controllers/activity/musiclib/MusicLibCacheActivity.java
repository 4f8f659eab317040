/*
 * Shows the locally cached music list by placing a single cache fragment into the album category
 * frame; the other lifecycle hooks are left empty.
 */
package com.yixia.xiaokaxiu.controllers.activity.musiclib;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.musiclib.R;

import unnamed.MusicLibCacheFragment;

/**
 * Description: 本地列表
 */
public class MusicLibCacheActivity extends SXBaseActivity {
    private MusicLibCacheFragment cacheFragment;
    @Override
    protected void setupContent() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.activity_music_lib_cache);
        super.initTopNavigation();
        // The fragment is created once and reused if this hook runs again.
        if (cacheFragment == null) {
            cacheFragment = new MusicLibCacheFragment();
        }
        replaceFragmentSync(cacheFragment, R.id.album_category_frame);
    }

    @Override
    public void finish() {
        super.finish();
    }

}
