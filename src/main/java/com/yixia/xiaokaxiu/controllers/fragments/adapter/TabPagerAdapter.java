/*
 * Fragment pager adapter whose pages come from a map from page index to fragment; setFragment
 * replaces the whole map.
 */
package com.yixia.xiaokaxiu.controllers.fragments.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.HashMap;

/** Pager adapter over the tab fragments, keyed by their page index. */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private HashMap<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragment(HashMap<Integer, Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The count is the map's size, so keys are expected to run from 0 to size minus 1; a
        // missing key yields null.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
