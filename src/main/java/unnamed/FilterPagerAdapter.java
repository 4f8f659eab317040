/*
 * Serves prebuilt views as pager pages: each page's view is also its key, added to the container
 * when shown and removed when dropped.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** Pages of the filter swipe pager: one given view per filter. */
public class FilterPagerAdapter extends PagerAdapter {
    private final ArrayList<View> pages;

    public FilterPagerAdapter(ArrayList<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // The view itself is returned as the page key, which is why isViewFromObject can compare
        // by identity.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached from the container; it stays in pages and is added again when
        // its page comes back.
        container.removeView((View) object);
    }
}
