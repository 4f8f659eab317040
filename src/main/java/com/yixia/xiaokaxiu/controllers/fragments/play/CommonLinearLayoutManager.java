/*
 * A LinearLayoutManager built with the one-argument constructor, which lays out vertically and not
 * reversed.
 */
package com.yixia.xiaokaxiu.controllers.fragments.play;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** A vertical LinearLayoutManager, the lists' default. */
public class CommonLinearLayoutManager extends LinearLayoutManager {

    public CommonLinearLayoutManager(Context context) {
        super(context);
    }
}
