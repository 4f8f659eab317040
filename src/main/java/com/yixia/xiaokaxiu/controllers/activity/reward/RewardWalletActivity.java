/*
 * Shows the wallet by putting a WalletFragment into menu_frame of the t_menu_frame layout;
 * everything happens in initTopNavigation.
 */
package com.yixia.xiaokaxiu.controllers.activity.reward;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;

import com.yixia.xiaokaxiu.controllers.fragments.reward.WalletFragment;

/**
 * 我的钱包Activity
 * 
 * @ClassName:RewardWalletActivity
 */
public class RewardWalletActivity extends SXBaseActivity {


    private WalletFragment walletFragment;

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.t_menu_frame);

        // Created only once per instance, so a repeat call reuses the same fragment.
        if (walletFragment == null) {
            walletFragment = new WalletFragment();
        }

        replaceFragment(walletFragment, R.id.menu_frame);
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
