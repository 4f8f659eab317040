/*
 * Callbacks from ViewPagerLayoutManager for first page shown, page detach and scroll state.
 */
package com.zalvovel.viewpager;

import android.view.View;

public interface ViewPagerListener {

    void onPageSelected(View view);

    void onPageReleased(boolean isNext, int position, View view);

    void onPageScrollStateChanged(int state);
}
