/*
 * Drives the home screen against a stub backend that each test seeds on its own. Users, follows, a
 * topic, a battle and videos go into the shared Store, and a session is installed for the viewer.
 * A ticker thread moves Robolectric's clock while waitFor pumps the main looper until a view
 * condition holds. The first test checks what each pager page shows and that the topic picker
 * returns the tapped topic. The second scrolls the follow feed to its end and checks the next page
 * is appended without repeats. The view searches walk the window depth-first and consider only
 * shown views.
 */
package com.yixia.xiaokaxiu.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.cache.ApiCacheDao;
import com.yixia.xiaokaxiu.mvp.bean.TopicBean;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.ui.mine.MineFragmentTest;
import com.yixia.xiaokaxiu.ui.topic.TopicListActivity;
import com.yixia.xiaokaxiu.util.Navigator;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServerRule;

/** The home tab's battle, discovery and follow feeds, a battle's participant list and the topic picker. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedsTest
{
    /**
     * One stub server serves both tests in the class, so each test seeds users under its own names
     * and phone numbers.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void feedsShowBackendDataAndPickerReturnsTopic() throws Exception
    {
        Store store = server.store();
        String me = store.addUser("viewer-one", "13800000021").getString("id");
        String star = store.addUser("star-three", "13800000022").getString("id");
        String rival = store.addUser("rival-four", "13800000023").getString("id");
        store.follow(me, star);
        JSONObject topic = store.addTopic("topic-sunset");
        JSONObject battle = store.addBattle("battle-dance");
        JSONObject clip = store.addVideo(star, "clip-of-star", server.fileUrl("s.mp4"));
        JSONObject other = store.addVideo(rival, "clip-of-rival", server.fileUrl("r.mp4"));
        // Both videos get the same battleId, so the battle's participant list should hold exactly
        // two clips; only the star's clip is tied to the topic. The edits are made while holding
        // the store's monitor, the same lock the tests take when reading store fields.
        synchronized (store)
        {
            clip.put("topicId", topic.getString("id"));
            clip.put("battleId", battle.getString("id"));
            other.put("battleId", battle.getString("id"));
        }
        // The session is built from tokens the store issued for the viewer, so the app's requests
        // carry that user's credentials.
        Store.Token t = store.login(me);
        UserBean user = new UserBean();
        user.setId(me);
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(user);
        wrap.setAccessToken(t.accessToken);
        wrap.setRefreshToken(t.refreshToken);
        UserSession.getInstance().setUserWrap(wrap);
        // Moves the Robolectric clock 10 ms for every 20 ms of real time, so timed work in the app
        // comes due while the test waits. It is a daemon and is interrupted in finally, so it does
        // not outlive the test.
        Thread ticker = new Thread(() ->
        {
            while (!Thread.currentThread().isInterrupted())
            {
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                try { Thread.sleep(20); } catch (InterruptedException e) { return; }
            }
        });
        ticker.setDaemon(true);
        ticker.start();
        try
        {
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup().visible();
            MainActivity main = home.get();
            View root = main.getWindow().getDecorView();
            ViewPager tabs = main.findViewById(R.id.viewpager);
            // The pager must open on index 2. The rival is not followed, so seeing the rival's
            // clip there shows that page is not limited to followed users.
            assertEquals(2, tabs.getCurrentItem());
            waitShows(root, "clip-of-rival");

            // find skips views that are not shown, so this taps the battle block on the current
            // page and not one in an off-screen page.
            find(root, R.id.video_battle_layout).performClick();
            RecyclerView participants = main.findViewById(R.id.battle_video_list);
            // The adapter fills asynchronously. waitFor returns quietly at its deadline, so the
            // assert below is what fails the test if the count never reaches 2.
            waitFor(() -> participants.getAdapter().getItemCount() == 2);
            assertEquals(2, participants.getAdapter().getItemCount());

            // With smooth scrolling off, the pager switches at once; index 1 must list the seeded
            // topic.
            tabs.setCurrentItem(1, false);
            waitShows(root, "topic-sunset");

            // Index 0 must show the followed star's clip.
            tabs.setCurrentItem(0, false);
            waitShows(root, "clip-of-star");

            // Robolectric only records the started intent, so the picker is built from that intent
            // by hand.
            Navigator.startTopicListForResult(main, 7);
            Intent pick = shadowOf(main).getNextStartedActivity();
            Activity picker = Robolectric.buildActivity(TopicListActivity.class, pick).setup().visible().get();
            View list = picker.getWindow().getDecorView();
            waitShows(list, "topic-sunset");
            // Tapping the exact-match row must finish the picker and leave a result intent whose
            // "_data" extra is the chosen TopicBean with the seeded topic's id.
            textView(list, "topic-sunset").performClick();
            assertTrue(picker.isFinishing());
            TopicBean picked = shadowOf(picker).getResultIntent().getParcelableExtra("_data");
            assertEquals(topic.getString("id"), picked.getId());
            // The main activity is torn down before the ticker is stopped in finally.
            home.pause().stop().destroy();
        }
        finally
        {
            ticker.interrupt();
        }
    }

    @Test
    public void followFeedLoadMoreAddsTheNextPage() throws Exception
    {
        Store store = server.store();
        String me = store.addUser("viewer-five", "13800000024").getString("id");
        String star = store.addUser("star-six", "13800000025").getString("id");
        store.follow(me, star);
        // There are 21 clips from one followed user: page-clip-0 is added first and page-clip-20
        // last.
        for (int i = 0; i < 21; i++)
        {
            store.addVideo(star, "page-clip-" + i, server.fileUrl("p" + i + ".mp4"));
        }
        MineFragmentTest.login(store, me);
        ApiCacheDao.deleteByType(2); // no follow feed kept from the member before
        Thread ticker = MineFragmentTest.ticker();
        try
        {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            View root = main.getWindow().getDecorView();
            ViewPager tabs = main.findViewById(R.id.viewpager);
            // Each poll re-selects page 0 before searching, so the follow page stays current until
            // its grid holds page-clip-20.
            waitFor(() ->
            {
                tabs.setCurrentItem(0, false);
                return followFeed(root, "page-clip-20") != null;
            });
            RecyclerView feed = followFeed(root, "page-clip-20");
            // A scroll to the last item is requested only while the list is idle, so a scroll in
            // progress is not restarted every 20 ms. The loop ends once page-clip-0, which the
            // assert message below expects on the second page, appears.
            waitFor(() ->
            {
                if (feed.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)
                {
                    feed.smoothScrollToPosition(feed.getAdapter().getItemCount() - 1);
                }
                return textView(feed, "page-clip-0") != null;
            });
            assertNotNull("the second page follows the first", textView(feed, "page-clip-0"));
            // With 21 seeded clips, a count of exactly 21 means the appended page neither repeated
            // nor dropped any clip.
            assertEquals("no video is listed twice", 21, feed.getAdapter().getItemCount());
        }
        finally
        {
            ticker.interrupt();
        }
    }

    /**
     * Waits for a shown TextView containing the text, then asserts, so a timeout fails with the
     * missing text in the message.
     */
    private static void waitShows(View root, String text) throws Exception
    {
        waitFor(() -> shows(root, text));
        assertTrue("does not show " + text, shows(root, text));
    }

    /**
     * Polls on the test thread. Each round runs the main looper's due tasks and then sleeps 20 ms,
     * for at most 5 s of wall-clock time. It never fails on timeout; callers assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws Exception
    {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Returns the first shown view with the id in depth-first order, or null. A hidden subtree
     * yields nothing, because isShown also checks ancestors.
     */
    private static View find(View v, int id)
    {
        if (v.getId() == id && v.isShown())
        {
            return v;
        }
        if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** The follow feed's grid, once it shows the text. */
    private static RecyclerView followFeed(View v, String text)
    {
        // The text check as well as the id picks out the grid holding that clip, not just any
        // shown list with this id. The result stays null until such a grid exists.
        if (v instanceof RecyclerView && v.getId() == R.id.id_recyclerView && v.isShown() && textView(v, text) != null)
        {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                RecyclerView found = followFeed(((ViewGroup) v).getChildAt(i), text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Matches the whole text, unlike shows, which accepts a substring. Returns the first shown
     * match depth-first, or null.
     */
    private static TextView textView(View v, String text)
    {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text))
        {
            return (TextView) v;
        }
        if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                TextView found = textView(((ViewGroup) v).getChildAt(i), text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * True if any shown TextView under v contains the text. For example, "clip-of-star" also
     * matches a label reading "clip-of-star and more".
     */
    private static boolean shows(View v, String text)
    {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text))
        {
            return true;
        }
        if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                if (shows(((ViewGroup) v).getChildAt(i), text))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
