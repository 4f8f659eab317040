/*
 * Shows the details of one reward by putting a RewardDetailedFragment into menu_frame and passing
 * it the reward id read from the launching Intent under REWARD_DETAILED_KEY. All setup is done in
 * initTopNavigation; the other hooks are empty.
 */
package com.yixia.xiaokaxiu.controllers.activity.reward;

import android.content.Intent;
import android.os.Bundle;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;

import unnamed.RewardDetailedFragment;

/**
 * @Description 悬赏详情Activity
 */
public class RewardDetailedActivity extends SXBaseActivity {

    private RewardDetailedFragment detailFragment;

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.t_menu_frame);
        
        // The fragment and its arguments are built only once; a repeat call reuses it and just
        // replaces it into the frame again.
        if(null==detailFragment){
            detailFragment = new RewardDetailedFragment();
            Intent intent = getIntent();
            if (intent==null) {
                finish();
                return ;
            }
            // A missing extra defaults to 0, so 0 is treated as no id and the screen closes.
            long rewardId = intent.getLongExtra("REWARD_DETAILED_KEY", 0);//返回悬赏ID
            if(rewardId==0){
                finish();
                return ;
            }
            Bundle bundle = new Bundle();
            bundle.putLong("REWARD_DETAILED_KEY", rewardId);
            detailFragment.setArguments(bundle);
        }
        
        replaceFragment(detailFragment, R.id.menu_frame);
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
