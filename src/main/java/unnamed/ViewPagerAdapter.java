package unnamed;

import android.support.v4.app.FragmentManager;

/** The full-screen recommend pager's adapter: the same fragment list adapter as the player's. */
public class ViewPagerAdapter extends PlayerPagerAdapter {
    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
