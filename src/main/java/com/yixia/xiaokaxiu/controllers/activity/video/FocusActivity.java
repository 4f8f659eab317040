/*
 * Hosts a FocusFragment in the menu_frame container and passes it the launching intent's extras as
 * arguments, creating the fragment only when none is held. Activity results are relayed to it
 * after the base handling; the other setup hooks are empty.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.content.Intent;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.SXBaseShareActivity;

import unnamed.FocusFragment;

public class FocusActivity extends SXBaseShareActivity {
    private FocusFragment focusFragment;

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.t_menu_frame);
        if (null == focusFragment) {
            focusFragment = new FocusFragment();
        }
        focusFragment.setArguments(getIntent().getExtras());
        replaceFragment(focusFragment, R.id.menu_frame);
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
        // Every request and result code is forwarded unchanged; if the fragment was never created,
        // the result stops at the base.
        if (null != focusFragment){
            focusFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
