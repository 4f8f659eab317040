/*
 * Hosts the withdrawal flow in one frame container: initViews creates the withdraw form and
 * success fragments and puts the form into menu_frame through replaceFragment. Back presses finish
 * the activity directly through closeActivity.
 */
package com.yixia.xiaokaxiu.controllers.activity.reward;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.fragments.reward.ApplyForWithdrawFragment;
import com.yixia.xiaokaxiu.controllers.fragments.reward.ApplyForWithdrawSuccessFragment;
import com.yixia.xiaokaxiu.shining.BaseActivity;

/**
 * 提现Activity
 * @ClassName:ApplyForWithdrawActivity
 */
public class ApplyForWithdrawActivity extends BaseActivity {

    private ApplyForWithdrawFragment withdrawFragment;//提现界面
    private ApplyForWithdrawSuccessFragment successFragment;//提现成功界面

    @Override
    public int getLayoutId() {
    	return R.layout.t_menu_frame;
    }

    @Override
    public void initViews() {
        this.getIntent();

        withdrawFragment = new ApplyForWithdrawFragment();
        successFragment = new ApplyForWithdrawSuccessFragment();

        replaceFragment(withdrawFragment, R.id.menu_frame);
    }

    /**
     * commitAllowingStateLoss lets the swap go through even after the activity state is saved, at
     * the cost of that change being lost on restore; any exception is printed and reported as
     * false.
     */
    @Override
    public boolean replaceFragment(Fragment fragment, int resId) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(resId, fragment);
            transaction.commitAllowingStateLoss();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    public void closeActivity() {
        this.finish();
    }
}
