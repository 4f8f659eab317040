/*
 * Shows a FansFragment in the menu_frame container, created only when this instance holds none,
 * and passes it all of the launching intent's extras as its arguments; the other setup hooks are
 * empty.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.SXBaseShareActivity;

import unnamed.FansFragment;

public class FansActivity extends SXBaseShareActivity {
    private FansFragment fansFragment;

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.t_menu_frame);


        if (null == fansFragment) {
            fansFragment = new FansFragment();
        }
        fansFragment.setArguments(getIntent().getExtras());
        replaceFragment(fansFragment, R.id.menu_frame);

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


}
