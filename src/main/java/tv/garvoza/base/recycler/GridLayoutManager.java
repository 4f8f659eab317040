package tv.garvoza.base.recycler;

import android.content.Context;

/** The grid layout of the base library's recycler views: a plain support GridLayoutManager. */
public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
