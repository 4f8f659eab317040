/*
 * A GridLayoutManager that catches any IndexOutOfBoundsException thrown while laying out children
 * and prints its stack trace, so that layout pass ends without crashing.
 */
package com.yixia.xiaokaxiu.widget.compat

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

class WrapGridLayoutManager : GridLayoutManager {

    constructor(context: Context, spanCount: Int) : super(context, spanCount)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
