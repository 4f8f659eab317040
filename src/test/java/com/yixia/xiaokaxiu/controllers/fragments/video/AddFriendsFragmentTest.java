/*
 * Checks that the add-friends screen pages its suggested members. Twenty-five members are seeded
 * on the stub server. The first load must fill exactly twenty rows, and scrolling to the last row
 * must append the other five without repeating anyone. Both checks rely on the local waitFor,
 * which moves Robolectric's main looper forward while the real network threads deliver the
 * server's replies.
 */
package com.yixia.xiaokaxiu.controllers.fragments.video;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.addFriends.huangka.AddFriendsActivity;
import com.yixia.xiaokaxiu.model.InterestUserModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import stubserver.StubServerRule;

/** The add-friends screen lists the suggested members and loads the next page at the list's end. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendsFragmentTest {
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void pullingUpAppendsTheNextPageOfSuggestedMembers() throws Exception {
        // Twenty-five members against a first page of twenty leaves exactly five for the second
        // page, which the later count of 25 checks.
        for (int i = 0; i < 25; i++) server.store().addUser("member " + i, null);

        AddFriendsActivity screen = Robolectric.buildActivity(AddFriendsActivity.class).setup().visible().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.mListView)).getRefreshableView();
        waitFor(list, 20);
        assertEquals(20, list.getAdapter().getCount());

        // Scrolling to row count - 1 (row 19) reaches the list's end, which is what makes the
        // screen ask for the next page.
        list.smoothScrollToPosition(list.getAdapter().getCount() - 1);
        waitFor(list, 25);
        ListAdapter rows = list.getAdapter();
        // Member ids go into a set so that a second page repeating first-page rows is caught: 25
        // rows with fewer distinct ids would fail the last assertion.
        Set<Long> members = new HashSet<>();
        for (int i = 0; i < rows.getCount(); i++) members.add(((InterestUserModel) rows.getItem(i)).memberid);
        assertEquals(25, rows.getCount());
        assertEquals(25, members.size());
    }

    /**
     * Polls up to 250 times. Each pass moves the main looper 100 ms of Robolectric time and sleeps
     * 20 ms of real time so background work can post its results. On timeout it returns quietly
     * and leaves the caller's assertion to fail, and a last idle runs whatever the final pass
     * posted.
     */
    private static void waitFor(ListView list, int rows) throws InterruptedException {
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getCount() < rows); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
