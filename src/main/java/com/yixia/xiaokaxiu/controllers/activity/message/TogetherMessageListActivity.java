/*
 * Extends SXBaseActivity rather than the share base and shows a TogetherMessageListFragment in
 * menu_frame. It first runs the base initTopNavigation, then sets the t_menu_frame layout and
 * passes the Intent's extras to the fragment as arguments. The other hooks are empty, and activity
 * results are handed to the fragment.
 */
package com.yixia.xiaokaxiu.controllers.activity.message;

import android.content.Intent;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;

import unnamed.TogetherMessageListFragment;

public class TogetherMessageListActivity extends SXBaseActivity {
    private TogetherMessageListFragment togetherMessageFragment;

    @Override
    protected void initTopNavigation() {
        // The inherited initTopNavigation runs first, before this class sets its layout and
        // fragment; the SXBaseShareActivity screens here do not make this call.
        super.initTopNavigation();
        setContentView(R.layout.t_menu_frame);

        if(togetherMessageFragment == null){
            togetherMessageFragment = new TogetherMessageListFragment();
        }
        // getExtras() yields null when no extras were sent, and then the fragment receives null
        // arguments.
        togetherMessageFragment.setArguments(getIntent().getExtras());
        replaceFragment(togetherMessageFragment, R.id.menu_frame);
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
        // The guard keeps a result that arrives before the fragment exists from hitting a null
        // field.
        if(togetherMessageFragment != null){
            togetherMessageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
