// Stand-in for HorizontalListView (com.meetme.android.horizontallistview, a modified fork, not
// served): a horizontal adapter view on the framework's Gallery, with the fork's scrollTo(x) and
// setmIsScroll(scroll), which lets the strip scroll or holds it still.
package com.meetme.android.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {
    private boolean mIsScroll = true;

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

    public void setmIsScroll(boolean isScroll) {
        mIsScroll = isScroll;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return mIsScroll && super.onScroll(e1, e2, distanceX, distanceY);
    }
}
