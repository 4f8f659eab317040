/*
 * Screen with two tabs that swap one frame between the hot-rank fragment and the rising-rank
 * fragment. Setup sets the layout, wires both tab labels to this activity and shows the hot tab
 * first. Each tap updates the labels' selected state and replaces the frame content.
 */
package com.yixia.xiaokaxiu.controllers.activity.friend;

import android.view.View;
import android.widget.TextView;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.fragments.friend.FastHotFragment;
import com.yixia.xiaokaxiu.controllers.fragments.friend.HotBandFragment;

/**
 * The rank lists of recommended users: the hot rank (HotBandFragment) and the rising rank
 * (FastHotFragment), one tab each.
 */
public class UserToptenReviewsActivity extends SXBaseActivity {
    private TextView hotTab, fastTab;
    private HotBandFragment hotBandFragment;
    private FastHotFragment fastHotFragment;

    @Override
    protected void initTopNavigation() {
        // The layout has to be set before the findViewById calls below, which look up the tabs in
        // it.
        setContentView(R.layout.activity_user_topten_reviews);
        super.initTopNavigation();
        updateTitle(getString(R.string.user_topten_title));
        hotTab = (TextView) findViewById(R.id.hot_bang_tab);
        fastTab = (TextView) findViewById(R.id.fast_hot_tab);
        hotTab.setOnClickListener(this);
        fastTab.setOnClickListener(this);
        showTab(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hot_bang_tab) {
            showTab(true);
        } else if (v.getId() == R.id.fast_hot_tab) {
            showTab(false);
        }
    }

    /**
     * Each fragment is created once and kept, so switching back reuses the same instance; the
     * selected state of the labels always mirrors which fragment is shown.
     */
    private void showTab(boolean hot) {
        hotTab.setSelected(hot);
        fastTab.setSelected(!hot);
        if (hot) {
            if (hotBandFragment == null) {
                hotBandFragment = new HotBandFragment();
            }
            replaceFragment(hotBandFragment, R.id.topten_frame);
        } else {
            if (fastHotFragment == null) {
                fastHotFragment = new FastHotFragment();
            }
            replaceFragment(fastHotFragment, R.id.topten_frame);
        }
    }
}
