/*
 * Hosts the list of albums within one category, passing the launch extras straight to the album
 * fragment as its arguments. The title starts as the default category title and is replaced in
 * setupContent when a pushed album title is supplied. While alive, the activity listens on the
 * event bus and closes itself when a background music preview event or a record event arrives.
 */
package com.yixia.xiaokaxiu.controllers.activity.musiclib;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yixia.musiclib.R;
import com.yixia.xiaokaxiu.controllers.activity.SXBaseShareActivity;
import com.yixia.xiaokaxiu.model.eventbus.VoiceModelEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBusHelper;
import unnamed.MusicLibCategoryAlbumFragment;

/**
 * File description:音乐库-分类专辑-多个专辑列表
 */
public class MusicLibCategoryAlbumActivity extends SXBaseShareActivity {
    private MusicLibCategoryAlbumFragment albumFragment;
    private String albumTitle;

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.activity_album_category);
        super.initTopNavigation();
        // Registration here is paired with unregistration in onDestroy; without that pairing the
        // bus would keep delivering events to a destroyed activity.
        EventBusHelper.getDefault().register(this);
        updateTitle(getResources().getString(R.string.music_lib_category_album_title));
        leftImageButton.setImageResource(R.drawable.title_back_btn);
        leftImageButton.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        intent.getStringExtra("MUSIC_LIB_FROM");
        if (albumFragment == null) {
            albumFragment = new MusicLibCategoryAlbumFragment();
        }
        albumFragment.setArguments(intent.getExtras());
        replaceFragmentSync(albumFragment, R.id.album_category_frame);
    }

    @Override
    protected void setupContent() {
        if (getIntent() != null) {
            albumTitle = getIntent().getStringExtra("XIAOKAXIU_PUSH_ALBUM_TITLE");
            // A null or empty pushed title keeps the default category title.
            if (!TextUtils.isEmpty(albumTitle)) {
                updateTitle(albumTitle);
            }
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VoiceModelEvent event) {
        // Events without a name are ignored; the isFinishing checks stop a second finish call when
        // matching events arrive in quick succession.
        if (event != null && event.getEventbusEvent() != null) {
            if (event.getEventbusEvent().equals("preview_bg_music")) {
                if (!isFinishing()) {
                    finish();
                }
            } else if (event.getEventbusEvent().equals("music_douyin_record")) {
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    }
}
