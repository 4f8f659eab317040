package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The app bar's behavior of the old topic and event pages: it tells when the bar is back at the top. */
public class AppBarLayoutFlingBehavior extends AppBarLayout.Behavior {

    public interface OnScrollToTopListener {
        void scrollToTop();
    }

    private OnScrollToTopListener onScrollToTopListener;

    public AppBarLayoutFlingBehavior() {
    }

    public AppBarLayoutFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToTopListener(OnScrollToTopListener listener) {
        onScrollToTopListener = listener;
    }

    @Override
    public boolean setTopAndBottomOffset(int offset) {
        boolean changed = super.setTopAndBottomOffset(offset);
        if (changed && offset == 0 && onScrollToTopListener != null) {
            onScrollToTopListener.scrollToTop();
        }
        return changed;
    }
}
