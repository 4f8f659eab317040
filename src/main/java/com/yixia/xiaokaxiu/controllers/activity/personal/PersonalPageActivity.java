/*
 * Hosts the personal page: a MyPersonalPageFragment placed in personalFragmentLayout, plus a
 * ListItemStats presenter that loads the member named by the "memberid" extra. A new intent swaps
 * in a fresh fragment, activity results are passed to the fragment, and the presenter is released
 * on destroy.
 */
package com.yixia.xiaokaxiu.controllers.activity.personal;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.fragments.personal.MyPersonalPageFragment;
import com.yixia.xiaokaxiu.shining.BaseActivity;

import unnamed.ListItemStats;

/**
 * Description 个人中心页
 */

public class PersonalPageActivity extends BaseActivity {
    /**
     * Null until initListeners adds it; while it is null, onNewIntent and onActivityResult do
     * nothing with it.
     */
    private MyPersonalPageFragment personalFragment;
    private ListItemStats presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        initPresenter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an already attached fragment is swapped; setIntent stores the new intent so the
        // fresh fragment and later getIntent calls see it.
        if (personalFragment != null) {
            personalFragment = new MyPersonalPageFragment();
            setIntent(intent);
            FragmentManager sfm = getSupportFragmentManager();
            FragmentTransaction transaction = sfm.beginTransaction();
            // replace rather than add, so the old instance leaves the container instead of
            // stacking under the new one.
            transaction.replace(R.id.personalFragmentLayout, personalFragment);
            transaction.commit();
        }
    }

    @Override
    public void initListeners() {
        personalFragment = new MyPersonalPageFragment();
        FragmentManager sfm = getSupportFragmentManager();
        FragmentTransaction transaction = sfm.beginTransaction();
        transaction.add(R.id.personalFragmentLayout, personalFragment);
        transaction.commit();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (personalFragment != null) {
            personalFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.release();
        }
    }

    /**
     * Called by the follow list after an unfollow: the page is built again for the same intent, so
     * the member and its follow count are loaded anew.
     */
    public void setfoucusnum() {
        onNewIntent(getIntent());
    }

    //根据传入的memberid加载会员信息
    private void initPresenter() {
        presenter = new ListItemStats();
        String memberId = getIntent().getStringExtra("memberid");
        // Without a memberid extra no load starts; a non-numeric id makes Integer.parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(memberId)) {
            // Only the id is known here, so no video model is passed.
            presenter.loadMemberInfo(null, Integer.parseInt(memberId));
        }
    }
}
