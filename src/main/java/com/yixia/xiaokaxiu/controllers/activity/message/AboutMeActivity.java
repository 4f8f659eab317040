/*
 * Hosts an AboutMeFragment in the menu_frame container of the t_menu_frame layout and gives it the
 * launching Intent's extras as arguments. The setup, listener and loading hooks are empty, so the
 * fragment does all of the screen's work, and activity results are passed on to it.
 */
package com.yixia.xiaokaxiu.controllers.activity.message;

import android.content.Intent;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.SXBaseShareActivity;

import unnamed.AboutMeFragment;

public class AboutMeActivity extends SXBaseShareActivity {
    private AboutMeFragment aboutMeFragment;

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.t_menu_frame);

        // An instance kept in the field is reused, so later calls act on the same fragment.
        if(aboutMeFragment == null){
            aboutMeFragment = new AboutMeFragment();
        }
        // getExtras() returns null when the Intent has no extras, and the fragment then gets null
        // arguments.
        aboutMeFragment.setArguments(getIntent().getExtras());
        replaceFragment(aboutMeFragment, R.id.menu_frame);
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
        // The field stays null until initTopNavigation has run, so results that arrive before then
        // are not passed on.
        if(aboutMeFragment != null){
            aboutMeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
