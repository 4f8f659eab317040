/*
 * Hosts a VideoListLikeFragment in a single frame, passing the activity's intent extras as the
 * fragment's arguments and forwarding activity results to it; the other lifecycle hooks are left
 * empty.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.content.Intent;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.SXBaseShareActivity;

import unnamed.VideoListLikeFragment;

public class VideoListLikeActivity extends SXBaseShareActivity {
    private VideoListLikeFragment likeFragment;

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.t_menu_frame);
        // The fragment is created only once, but it gets the current extras each time this runs.
        if (likeFragment == null){
            likeFragment = new VideoListLikeFragment();
        }
        likeFragment.setArguments(getIntent().getExtras());
        replaceFragment(likeFragment, R.id.menu_frame);
    }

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed to the fragment after the base handling; the null check covers
        // results that arrive before the fragment exists.
        if (likeFragment != null){
            likeFragment.onActivityResult(requestCode, resultCode, data);

        }
    }
}
