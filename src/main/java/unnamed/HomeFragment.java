package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.xiaokaxiu.controllers.fragments.video.WonderfulShowHotFragment;
import com.yixia.xiaokaxiu.controllers.fragments.viewpager.RecommendFullScreenFragment;
import com.yixia.xiaokaxiu.model.MessageModel;

import java.util.ArrayList;

/**
 * The old home tab: two pages side by side, the full-screen recommend feed first and the found
 * list second. callType is 0 while the home tab plays in front and 1 while it is paused behind
 * another tab.
 */
public class HomeFragment extends Fragment {
    public static int callType = 0;

    private RecommendFullScreenFragment firstPage;
    private WonderfulShowHotFragment secondPage;
    private ViewPager pager;
    private boolean tabShown;
    private MessageModel message;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pager = new ViewPager(inflater.getContext());
        pager.setId(View.generateViewId());
        if (firstPage == null) {
            firstPage = new RecommendFullScreenFragment();
            secondPage = new WonderfulShowHotFragment();
        }
        ArrayList<Fragment> pages = new ArrayList<Fragment>();
        pages.add(firstPage);
        pages.add(secondPage);
        PlayerPagerAdapter adapter = new PlayerPagerAdapter(getChildFragmentManager());
        adapter.setFragments(pages);
        pager.setAdapter(adapter);
        return pager;
    }

    public Fragment getFirstPage() {
        return firstPage;
    }

    public Fragment getSecondPage() {
        return secondPage;
    }

    /** 0: the feed plays again; 1: it pauses. */
    public void notifyCallType(int type) {
        callType = type;
        if (firstPage != null && firstPage.getFeedFragment() != null) {
            if (type == 0) {
                firstPage.resumeFeed();
            } else {
                firstPage.pauseFeed();
            }
        }
    }

    /** True while the recommend feed is the page in front and plays. */
    public boolean isPlaybackActive() {
        return callType == 0 && pager != null && pager.getCurrentItem() == 0
                && firstPage != null && !firstPage.isPersonalPageSelected();
    }

    public boolean isTabShown() {
        return tabShown;
    }

    public void setTabShown(boolean shown) {
        tabShown = shown;
    }

    /** Keeps the latest unread-message counts for the logged-in user. */
    public void updateMessage(MessageModel message, boolean loggedIn) {
        this.message = loggedIn ? message : null;
    }

    /** Back closes the author page beside the feed, then goes from the found list back to the feed. */
    public boolean handleBack() {
        if (firstPage != null && pager != null && pager.getCurrentItem() == 0) {
            return firstPage.handleBackPress();
        }
        if (pager != null && pager.getCurrentItem() != 0) {
            pager.setCurrentItem(0);
            return true;
        }
        return false;
    }

    /** Shows the feed page again from its start. */
    public void reload() {
        if (pager != null) {
            pager.setCurrentItem(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
