/*
 * Shows a TogetherOriginVoiceFragment in menu_frame on top of SXBaseActivity. The base
 * initTopNavigation runs first, then the t_menu_frame layout is set and the starting Intent's
 * extras become the fragment's arguments. Setup, listener and loading hooks are empty, and results
 * from launched activities are forwarded to the fragment once it has been created.
 */
package com.yixia.xiaokaxiu.controllers.activity.message;

import android.content.Intent;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;

import unnamed.TogetherOriginVoiceFragment;

public class TogetherOriginVoiceListActivity extends SXBaseActivity {
    private TogetherOriginVoiceFragment togetherOriginVoiceFragment;

    @Override
    protected void initTopNavigation() {
        // The base class's own navigation setup runs before anything in this method, so the layout
        // and fragment are set up afterwards.
        super.initTopNavigation();
        setContentView(R.layout.t_menu_frame);

        if(togetherOriginVoiceFragment == null){
            togetherOriginVoiceFragment = new TogetherOriginVoiceFragment();
        }
        // The fragment receives null arguments if the Intent carries no extras.
        togetherOriginVoiceFragment.setArguments(getIntent().getExtras());
        replaceFragment(togetherOriginVoiceFragment, R.id.menu_frame);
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
        // Results are forwarded only after initTopNavigation has created the fragment.
        if(togetherOriginVoiceFragment != null){
            togetherOriginVoiceFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
