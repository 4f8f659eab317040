/*
 * Hosts the settings fragment in a single container; the fragment is created once per activity and
 * placed with replace. Back finishes the activity directly, and activity results are also
 * forwarded to the fragment after the base handling.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.fragments.video.SettingFragment;
import com.yixia.xiaokaxiu.shining.BaseActivity;

public class SettingActivity extends BaseActivity {


    private SettingFragment settingFragment;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(settingFragment != null){
            settingFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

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
        if(settingFragment == null){
            settingFragment = new SettingFragment();
        }
        replaceFragment(settingFragment, R.id.menu_frame);
    }

    /**
     * Returns false if building or committing the transaction throws, true otherwise. The commit
     * allows state loss and adds nothing to the back stack.
     */
    @Override
    public boolean replaceFragment(Fragment fragment, int containerViewId) {
        boolean result = true;
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(containerViewId, fragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

}
