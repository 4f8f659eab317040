/*
 * Hosts the invitation list. initViews sets the frame layout and places a MyInvitationFragment
 * into menu_frame, creating the fragment only when this instance has none yet.
 */
package com.yixia.xiaokaxiu.controllers.activity.invitation;

import com.yixia.router.annotation.Route;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.fragments.invitation.MyInvitationFragment;
import com.yixia.xiaokaxiu.shining.BaseActivity;

/**
 * 我的邀请
 */
@Route
public class MyInvitationPersonActivity extends BaseActivity {
	private MyInvitationFragment fragment;

	@Override
	public int getLayoutId() {
		return R.layout.t_menu_frame;
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initViews() {
		setContentView(R.layout.t_menu_frame);
		if (fragment == null) {
			fragment = new MyInvitationFragment();
		}
		replaceFragment(fragment, R.id.menu_frame);
	}
}
