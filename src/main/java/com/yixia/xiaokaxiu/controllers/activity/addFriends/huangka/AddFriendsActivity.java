/*
 * Hosts one AddFriendsFragment in the menu_frame container of the t_menu_frame layout, leaving the
 * other lifecycle hooks empty.
 */
package com.yixia.xiaokaxiu.controllers.activity.addFriends.huangka;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.SXBaseShareActivity;

import com.yixia.xiaokaxiu.controllers.fragments.video.AddFriendsFragment;

public class AddFriendsActivity extends SXBaseShareActivity {

	private AddFriendsFragment menuFragment;

	@Override
	protected void initTopNavigation() {
		setContentView(R.layout.t_menu_frame);

		// The fragment is created only once, so a repeated initTopNavigation call on the same
		// instance reattaches the existing one.
		if (menuFragment == null) {
			menuFragment = new AddFriendsFragment();
		}
		replaceFragment(menuFragment, R.id.menu_frame);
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
