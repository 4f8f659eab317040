// Stand-in for LazyViewPager (com.github.lhz): the pager base that the old view pagers subclass; here a plain support ViewPager.
package com.github.lhz;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
