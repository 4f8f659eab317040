/*
 * Robolectric test of the path from a follow-feed card to the video detail pager and on to the
 * author's page, backed by a stub server. A background ticker keeps the shadow clock moving while
 * waitFor idles the main looper, so delayed work posted by the screens can run. The test finds
 * views by visible text, climbs to the tagged card, and replays the intent the feed fires into a
 * separately built detail activity. It then swipes the pager with synthetic touch events.
 */
package com.yixia.xiaokaxiu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.fragment.play.PlayCardFragment;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.mvp.bean.VideoBean;
import com.yixia.xiaokaxiu.ui.person.PersonPageFragment;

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

/** A tap on a follow-feed card opens the detail pager at that video; a swipe shows its author's page. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void feedCardOpensDetailAtItAndSwipeShowsAuthor() throws Exception
    {
        Store store = server.store();
        String me = store.addUser("watcher-six", "13800000031").getString("id");
        String author = store.addUser("author-seven", "13800000032").getString("id");
        // The viewer follows the author, so the author's two videos appear in the viewer's follow
        // feed.
        store.follow(me, author);
        // Added before the newer video. The feed puts it second, which is why the expected play
        // index is 1 below.
        store.addVideo(author, "older-take", server.fileUrl("o.mp4"));
        store.addVideo(author, "newer-take", server.fileUrl("n.mp4"));
        Store.Token t = store.login(me);
        UserBean user = new UserBean();
        user.setId(me);
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(user);
        wrap.setAccessToken(t.accessToken);
        wrap.setRefreshToken(t.refreshToken);
        UserSession.getInstance().setUserWrap(wrap);
        // Moves the shadow clock 10 ms for every 20 ms of real time until interrupted. Without it,
        // clock-based delays on the main looper would never come due.
        Thread ticker = new Thread(() ->
        {
            while (!Thread.currentThread().isInterrupted())
            {
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                try { Thread.sleep(20); } catch (InterruptedException e) { return; }
            }
        });
        // As a daemon, the ticker cannot keep the JVM alive if the finally block is skipped.
        ticker.setDaemon(true);
        ticker.start();
        try
        {
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup().visible();
            MainActivity main = home.get();
            ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(0, false);
            View feed = main.getWindow().getDecorView();
            waitFor(() -> textView(feed, "older-take") != null);
            View card = textView(feed, "older-take");
            // Climbs from the title text to the ancestor whose tag is the VideoBean, because the
            // click is handled on that card view.
            while (!(card.getTag() instanceof VideoBean))
            {
                card = (View) card.getParent();
            }
            card.performClick();

            // The feed starts the detail screen with an intent that is caught here rather than
            // launched.
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(1, open.getIntExtra("_PlayIndex", -1));
            // Pauses and stops the home screen before the detail screen starts, as a real screen
            // switch would.
            home.pause().stop();
            VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, open).setup().visible().get();
            RecyclerView cards = detail.findViewById(R.id.player_video_list);
            // Waits until the older video's card sits at the top of the list, meaning the detail
            // opened at the tapped index.
            waitFor(() -> snapped(cards) != null && "older-take".equals(snapped(cards).getTitle()));
            // The detail list holds both of the author's videos, not just the tapped one.
            assertEquals(2, cards.getAdapter().getItemCount());
            assertEquals("older-take", snapped(cards).getTitle());

            // The author's page opens once the card plays.
            PlayCardFragment player = (PlayCardFragment) detail.getSupportFragmentManager().findFragmentByTag("tag_playerFragment");
            // Swiping before a video is current would not show the author's page, so the test
            // waits for one.
            waitFor(() -> player.getCurrentVideo() != null);
            ViewPager pager = detail.findViewById(R.id.id_viewpager);
            swipeLeft(pager);
            // Page 1 of the pager is the author's page.
            assertEquals(1, pager.getCurrentItem());
            Fragment person = null;
            // Keeps the last PersonPageFragment in the manager's list, and stays null if none was
            // added.
            for (Fragment f : detail.getSupportFragmentManager().getFragments())
            {
                if (f instanceof PersonPageFragment)
                {
                    person = f;
                }
            }
            assertNotNull(person);
            View page = person.getView();
            waitFor(() -> textView(page, "author-seven") != null);
            assertNotNull("the author's page does not show the author", textView(page, "author-seven"));
            // Home was only paused and stopped above, so it is destroyed here.
            home.destroy();
        }
        finally
        {
            // Stops the ticker even when an assertion fails.
            ticker.interrupt();
        }
    }

    /** The video of the card that fills the list. */
    private static VideoBean snapped(RecyclerView cards)
    {
        // Picks the first child whose top is exactly 0, the card aligned with the list's top edge.
        // A list caught mid-scroll has no such child and gives null.
        for (int i = 0; i < cards.getChildCount(); i++)
        {
            View c = cards.getChildAt(i);
            if (c.getTop() == 0 && c.getTag() instanceof VideoBean)
            {
                return (VideoBean) c.getTag();
            }
        }
        return null;
    }

    /**
     * Sends one down, eight moves and one up in 200 ms of event time. The finger goes from 90% of
     * the width to 10% in steps of 10% every 20 ms. For example, at i = 3 the move lands at x = w
     * × 0.6, time down + 60.
     */
    private static void swipeLeft(View pager) throws Exception
    {
        long down = SystemClock.uptimeMillis();
        int w = pager.getWidth(), y = pager.getHeight() / 2;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++)
        {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
    }

    /**
     * Waits up to 5 seconds and returns silently on timeout, so each caller asserts the condition
     * itself afterwards.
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
     * Depth-first search for the first shown TextView whose text contains the given string. A
     * substring match also finds text that carries extra words around the title.
     */
    private static TextView textView(View v, String text)
    {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text))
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
}
