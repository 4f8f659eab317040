/*
 * Wraps a LikeFragment: the t_menu_frame layout is set, the fragment gets the Intent extras as
 * arguments, and it is placed into menu_frame. The remaining hooks are empty. onActivityResult
 * relays each result to the fragment after the base class has handled it.
 */
package com.yixia.xiaokaxiu.controllers.activity.message;

import android.content.Intent;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.SXBaseShareActivity;

import unnamed.LikeFragment;

public class LikeActivity extends SXBaseShareActivity {
    private LikeFragment likeFragment;

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.t_menu_frame);

        if(likeFragment == null){
            likeFragment = new LikeFragment();
        }
        // Extras from the Intent that opened this screen are the fragment's only input from here,
        // and they are null when none were sent.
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
        // Results are forwarded only once the fragment field has been set.
        if(likeFragment != null){
            likeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
