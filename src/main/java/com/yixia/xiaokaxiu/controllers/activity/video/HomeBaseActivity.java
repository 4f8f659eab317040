/*
 * Base activity for the home screen that shows one fragment at a time in a container. Switching
 * hides the previous fragment instead of removing it, so an added fragment keeps its views and is
 * only shown again later. currentFragment is the one shared record of what is visible; subclasses
 * read it and change it only through switchFragment and removeFragment.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.SXBaseShareActivity;
import com.yixia.xiaokaxiu.controllers.fragments.personal.PersonalPageFragmentShining;

public class HomeBaseActivity extends SXBaseShareActivity {
    /**
     * Last fragment passed to switchFragment; null before the first switch or after the current
     * one is removed.
     */
    protected Fragment currentFragment;

    @Override
    public void onPreCreate(Bundle savedInstanceState) {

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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Does nothing for null or for the fragment already current. The personal page slides in from
     * the right, every other fragment from the left. A fragment is added with its simple class
     * name as tag the first time and only shown afterwards; commitAllowingStateLoss lets the
     * switch go through even after state has been saved.
     */
    protected void switchFragment(Fragment fragment,int targetId) {
        if (fragment == null || currentFragment == fragment) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if(fragment instanceof PersonalPageFragmentShining){
            transaction.setCustomAnimations(R.anim.slide_right_in,R.anim.slide_left_out);
        }else{
            transaction.setCustomAnimations(R.anim.slide_left_in,R.anim.slide_right_out);
        }

        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (!fragment.isAdded()) {
            transaction.add(targetId, fragment, fragment.getClass().getSimpleName());
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /**
     * If the removed fragment is the current one, currentFragment is cleared so that a later
     * switchFragment to it adds it again.
     */
    protected void removeFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
        if (currentFragment == fragment) {
            currentFragment = null;
        }
    }
}
