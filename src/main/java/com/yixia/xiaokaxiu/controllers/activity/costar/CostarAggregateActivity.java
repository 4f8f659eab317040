/*
 * Entry screen reached from CostarVideoActivity's costar-list link. All of its own work happens in
 * initTopNavigation, and everything else on the screen comes from the fragment it places.
 */
package com.yixia.xiaokaxiu.controllers.activity.costar;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;

import com.yixia.xiaokaxiu.controllers.fragments.together.CostarAggregateFragment;

/**
 * Hosts a single CostarAggregateFragment in R.id.menu_frame; the screen itself binds no listeners and loads
 * no data.
 */
public class CostarAggregateActivity extends SXBaseActivity {

    private CostarAggregateFragment menuFragment;

    @Override
    public void initTopNavigation() {
        setContentView(R.layout.t_menu_frame);
        popClsssActivitys(CostarAggregateActivity.class, this);
        // The field is reused if initTopNavigation runs again on the same instance, so
        // replaceFragment puts back the same fragment object rather than a new one.
        if (menuFragment == null) {
            menuFragment = new CostarAggregateFragment();
        }
        replaceFragment(menuFragment, R.id.menu_frame);
    }

    @Override
    public void setupContent() {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void loadData() {

    }

}
