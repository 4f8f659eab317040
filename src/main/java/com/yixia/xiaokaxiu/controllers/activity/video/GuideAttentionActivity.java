/*
 * Shows a GuideFragment in the menu_frame container of the t_menu_frame layout. The fragment is
 * created once per activity instance and reused if initTopNavigation runs again.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.userlib.R;

import unnamed.GuideFragment;

public class GuideAttentionActivity extends SXBaseActivity {

	private GuideFragment menuFragment;

	@Override
	public void initTopNavigation() {

		setContentView(R.layout.t_menu_frame);
		if (menuFragment == null) {
			menuFragment = new GuideFragment();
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
