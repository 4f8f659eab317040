package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.HashMap;
import java.util.Map;

/** The tabs of a topic or event page: one fragment per page index, as the page fills its map. */
public class TopicPagerAdapter extends FragmentPagerAdapter {

    private Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

    public TopicPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(Map<Integer, Fragment> fragments) {
        this.fragments = fragments == null ? new HashMap<Integer, Fragment>() : fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
