/*
 * Hosts a FeaturedVideosFragment in the menu_frame container, creating it only when this instance
 * holds none. Unlike the sibling screens it passes no intent extras to the fragment, and its
 * result handler just calls the base.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.content.Intent;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;

import unnamed.FeaturedVideosFragment;

public class FeaturedVideosActivity extends SXBaseActivity {
	private FeaturedVideosFragment featuredFragment;

	@Override
	public void initTopNavigation() {
		setContentView(R.layout.t_menu_frame);

		if (featuredFragment == null) {
			featuredFragment = new FeaturedVideosFragment();
		}
		replaceFragment(featuredFragment, R.id.menu_frame);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
