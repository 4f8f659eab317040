/*
 * Backs a ViewPager with fragment pages described by a list of tab entries, each holding a
 * fragment class, its arguments and an optional title. Pages are built by instantiating the
 * fragment class by name with its arguments. Each fragment the pager attaches is cached by
 * position so callers can fetch the live one, and an optional listener hears of each attach and
 * destroy. Because every item reports POSITION_NONE, a data set change makes the pager rebuild all
 * pages.
 */
package com.yixia.xiaokaxiu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.yixia.xiaokaxiu.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple Tab Fragment Adapter
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private final List<TabInfo> tabs;
    private final SparseArray<Fragment> fragments;
    private OnFragmentChangeListener listener;


    public TabPagerAdapter(final Context context, final FragmentManager fm) {
        super(fm);
        this.context = context;
        this.tabs = new ArrayList<>();
        fragments = new SparseArray<>();
    }

    public void setOnFragmentChangeListener(final OnFragmentChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public Fragment getItem(final int position) {
        final TabInfo tab = tabs.get(position);
        // A new fragment is created on every call; FragmentStatePagerAdapter calls this only when
        // it has no fragment for the position already.
        final Fragment fragment = Fragment.instantiate(context, tab.fragmentClass.getName(), tab.arguments);
        Logger.debug("TabFragmentAdapter", "getItem >> " + position + "-" + fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return tabs.get(position).title;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // super returns either an existing fragment or one made by getItem. Either way it is
        // cached and the listener is told, so the listener may hear of the same position more than
        // once.
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        Logger.debug("TabFragmentAdapter", "instantiateItem >> " + position + "-" + fragment);
        if (listener != null) {
            listener.onFragmentInstantiated(fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The cached fragment is read before removal so the listener receives it. It is null if
        // nothing was cached for that position.
        final Fragment fragment = fragments.get(position);
        fragments.remove(position);
        super.destroyItem(container, position, object);
        Logger.debug("TabFragmentAdapter", "destroyItem >> " + position + "-" + object);
        if (listener != null) {
            listener.onFragmentDestroyed(fragment);
        }
    }

    /**
     * Empties the tab list and the fragment cache only; the pager is not notified here.
     */
    public void clear() {
        tabs.clear();
        fragments.clear();
    }

    public Fragment getCachedFragment(int position) {
        // Returns null for positions out of range or for pages not currently instantiated.
        if (position >= 0 && position < tabs.size()) {
            return fragments.get(position);
        }
        return null;
    }

    /**
     * Tabs added this way have a null title, so getPageTitle returns null for them.
     */
    public void addTab(
            final Class<? extends Fragment> fragmentClass,
            final Bundle args) {
        tabs.add(new TabInfo(fragmentClass, args));
    }

    public void addTabWithTitle(
            final String title,
            final Class<? extends Fragment> fragmentClass,
            final Bundle args) {
        tabs.add(new TabInfo(title, fragmentClass, args));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every existing page as gone, so after notifyDataSetChanged the pager
        // destroys and recreates all pages instead of keeping any.
        return PagerAdapter.POSITION_NONE;
    }

    private static class TabInfo {
        Class<?> fragmentClass;
        Bundle arguments;
        String title;

        TabInfo(final Class<?> fragmentClass, final Bundle arguments) {
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
        }

        TabInfo(final String title, final Class<?> fragmentClass, final Bundle arguments) {
            this.title = title;
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
        }

    }

    public interface OnFragmentChangeListener {
        /**
         * Called when a fragment is instantiated by the pager.
         *
         * @param fragment The created fragment
         */
        void onFragmentInstantiated(Fragment fragment);

        /**
         * Called when a fragment is removed from the pager.
         *
         * @param fragment The destroyed fragment
         */
        void onFragmentDestroyed(Fragment fragment);
    }
}
