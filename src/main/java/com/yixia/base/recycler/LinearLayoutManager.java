package com.yixia.base.recycler;

import android.content.Context;

/** The lists' linear layout manager (the support library's, under the name the old screens use). */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
