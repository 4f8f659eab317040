package tv.garvoza.base.recycler;

import android.content.Context;

/** The list layout of the base library's recycler views: a plain support LinearLayoutManager. */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
