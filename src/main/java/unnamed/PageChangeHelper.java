package unnamed;

import android.support.v4.view.ViewPager;

/**
 * Turns a pager's scroll events into how far each page has come in or gone out (0 to 1) while a
 * swipe runs, and which page is selected. rightToLeft is true when the pages move to the left,
 * towards the next page. Without skim-over, a jump of several pages reports only the pages at
 * its ends.
 */
public class PageChangeHelper {

    public interface Callback {
        void onEnter(int index, int totalCount, float enterPercent, boolean rightToLeft);

        void onLeave(int index, int totalCount, float leavePercent, boolean rightToLeft);

        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);
    }

    private Callback callback;
    private boolean skimOver;
    private int totalCount;
    private int selectedIndex;
    private int settledIndex;
    private float lastPosition = -1;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float current = position + positionOffset;
        if (callback == null || totalCount <= 0) {
            lastPosition = current;
            return;
        }
        if (lastPosition >= 0 && current != lastPosition) {
            boolean rightToLeft = current > lastPosition;
            int entering = rightToLeft ? position + 1 : position;
            int leaving = rightToLeft ? position : position + 1;
            float percent = rightToLeft ? positionOffset : 1 - positionOffset;
            boolean passing = !skimOver && scrollState == ViewPager.SCROLL_STATE_SETTLING
                    && Math.abs(selectedIndex - settledIndex) > 1
                    && entering != selectedIndex && leaving != settledIndex;
            if (positionOffset == 0) {
                // Settled on a page: it has come in fully.
                if (position != settledIndex) {
                    callback.onLeave(settledIndex, totalCount, 1, rightToLeft);
                    callback.onEnter(position, totalCount, 1, rightToLeft);
                    settledIndex = position;
                }
            } else if (!passing && entering < totalCount) {
                callback.onEnter(entering, totalCount, percent, rightToLeft);
                callback.onLeave(leaving, totalCount, percent, rightToLeft);
            }
        }
        lastPosition = current;
    }

    public void onPageSelected(int position) {
        if (callback != null && position != selectedIndex) {
            callback.onDeselected(selectedIndex, totalCount);
        }
        selectedIndex = position;
        if (callback != null) {
            callback.onSelected(position, totalCount);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }
}
