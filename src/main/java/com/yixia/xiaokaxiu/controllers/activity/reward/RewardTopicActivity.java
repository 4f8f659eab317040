/*
 * Fills the t_menu_frame layout and puts a WalletFragment into its menu_frame container;
 * getLayoutId and initViews both name that same layout.
 */
package com.yixia.xiaokaxiu.controllers.activity.reward;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.fragments.reward.WalletFragment;
import com.yixia.xiaokaxiu.shining.BaseActivity;

/**
 * 悬赏话题Activity
 * @ClassName:RewardTopicActivity
 */
public class RewardTopicActivity extends BaseActivity {

    private WalletFragment walletFragment;

    @Override
    public int getLayoutId() {
    	return R.layout.t_menu_frame;
    }

    @Override
    public void initViews() {
         

        setContentView(R.layout.t_menu_frame);

        // Created once per activity instance and reused if initViews runs again.
        if (walletFragment == null) {
            walletFragment = new WalletFragment();
        }

        replaceFragment(walletFragment, R.id.menu_frame);
    }


    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }
}
