// Stand-in for HorizontalListView (com.meetme.android.horizontallistview, a modified fork, not
// served): a horizontal adapter view on the framework's Gallery, with the fork's scrollTo(x).
package com.meetme.android.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scrolls the strip so that it starts x pixels in. */
    public void scrollTo(int x) {
        scrollTo(x, getScrollY());
    }
}
