/*
 * Walks a follow round trip against a stub backend. The viewer follows a star from a video card,
 * then opens the star's page, the viewer's following list and the star's fans list, unfollows, and
 * reopens the following list. open builds each screen from the intent the previous one started and
 * polls until it shows an expected text; follows reads store state under its lock. A second test
 * opens a fans list for an unseeded id and expects the error view.
 */
package com.yixia.xiaokaxiu.ui.follow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.ui.fans.FansListActivity;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.util.Navigator;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServerRule;

/** Follow from a video card, see the following and fans lists, unfollow on the person page. */
@RunWith(RobolectricTestRunner.class)
public class FollowListActivityTest
{
    /**
     * Shared by both tests; the second seeds nothing and relies on its id never being added.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void followShowsInListsAndUnfollowRemovesIt() throws Exception
    {
        Store store = server.store();
        String me = store.addUser("fan-one", "13800000011").getString("id");
        String star = store.addUser("star-two", "13800000012").getString("id");
        String video = store.addVideo(star, "star-video", server.fileUrl("1.mp4")).getString("id");
        Store.Token t = store.login(me);
        UserBean user = new UserBean();
        user.setId(me);
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(user);
        wrap.setAccessToken(t.accessToken);
        wrap.setRefreshToken(t.refreshToken);
        UserSession.getInstance().setUserWrap(wrap);
        // The pull-to-refresh header animates only while the clock moves.
        Thread ticker = new Thread(() ->
        {
            while (!Thread.currentThread().isInterrupted())
            {
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
                try { Thread.sleep(5); } catch (InterruptedException e) { return; }
            }
        });
        ticker.setDaemon(true);
        ticker.start();
        try
        {
            // The main activity only serves as the launch point for intents, so it is not made
            // visible.
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Navigator.startVideoDetail(main, 0, video, 0);
            // open builds the video detail screen and waits until the star's name is on it.
            View card = open(main, "star-two").getWindow().getDecorView();
            Thread.sleep(350); // RapidClickFilter drops a tap within 300 ms of the one before
            card.findViewById(R.id.attention_layout).performClick();
            // Waits until the store records the follow and the card shows its following label.
            waitFor(() -> follows(store, me, star) && card.findViewById(R.id.attention_textview).isShown());
            assertFalse("the card still shows its Follow button", card.findViewById(R.id.attention_layout).isShown());
            assertTrue(shows(card.findViewById(R.id.attention_textview), "Following"));

            Navigator.startPersonPage(main, star);
            Activity person = open(main, "star-two");
            // This button is kept for the unfollow at the end, after more screens have been opened
            // from the person page.
            View follow = person.findViewById(R.id.tv_attention);

            // Started from the person page, so open finds the intent on that activity's shadow.
            Navigator.startFollowList(person, me, 257, 1);
            Activity following = open(person, "star-two");
            PtrFrameLayout header = following.findViewById(R.id.id_swipe_refresh);
            // After loading, the list must settle and must not leave the header refreshing.
            waitFor(() -> !header.isRefreshing());
            assertFalse("the following list stays refreshing", header.isRefreshing());

            // The star's fans list must name the viewer.
            Navigator.startFansList(following, star);
            open(following, "fan-one");

            // The same button on the person page now removes the follow. The wait ends once the
            // store no longer holds it.
            follow.performClick();
            waitFor(() -> !follows(store, me, star));
            Navigator.startFollowList(person, me, 257, 1);
            // The reopened list is awaited on that text and must no longer name the star.
            Activity again = open(person, "暂无关注");
            assertFalse(shows(again.getWindow().getDecorView(), "star-two"));
        }
        finally
        {
            ticker.interrupt();
        }
    }

    @Test
    public void refusedFansListShowsErrorView() throws Exception
    {
        // Opened directly by intent with an id that was never seeded. No ticker runs in this test,
        // so only the main looper is pumped.
        Intent fans = new Intent(RuntimeEnvironment.getApplication(), FansListActivity.class).putExtra("_id", "no-such-user");
        Activity list = Robolectric.buildActivity(FansListActivity.class, fans).setup().visible().get();
        View error = list.findViewById(R.id.viewError);
        waitFor(error::isShown);
        assertTrue("a refused list shows the error view", error.isShown());
        assertFalse("the loading view stops", list.findViewById(R.id.viewLoading).isShown());
    }

    /**
     * True only when a has a follow map and b is a key in it. A user who has followed nobody has
     * no map, which reads as false.
     */
    private static boolean follows(Store store, String a, String b)
    {
        synchronized (store)
        {
            Map<String, Long> f = store.follows.get(a);
            return f != null && f.containsKey(b);
        }
    }

    /** Builds the screen the given activity started last and waits until it shows the text. */
    private static Activity open(Activity from, String shown) throws Exception
    {
        // A start made from an activity is recorded on its shadow, and the application's shadow is
        // checked otherwise. If neither has one, next stays null and the lookup below throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null)
        {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The class to build is taken from the intent's component, so any screen a tap starts can
        // be opened here.
        Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get();
        View root = a.getWindow().getDecorView();
        waitFor(() -> shows(root, shown));
        assertTrue(a.getClass().getSimpleName() + " does not show " + shown, shows(root, shown));
        return a;
    }

    /**
     * Pumps the main looper every 20 ms for up to 5 s and returns without failing at the deadline.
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
     * Depth-first substring search over shown TextViews.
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
