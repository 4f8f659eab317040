package com.zalvovel.util;

import android.support.design.widget.AppBarLayout;

/** Opens or closes an app bar, with animation. */
public class AppBarHelper {
    private AppBarHelper() {
    }

    public static void setAppBarExpanded(AppBarLayout appBarLayout, boolean expanded) {
        appBarLayout.setExpanded(expanded, true);
    }
}
