/*
 * Seeds the store with an owner, a fan, a liker, one video, two comments (one of them mentioning
 * the owner) and a system message, signs the owner in, opens the mine tab and checks each unread
 * badge. Each of the five entries is then tapped in turn: its badge must hide, and the activity it
 * started is built and polled until it shows the expected text. A daemon thread moves the shadow
 * clock for the whole run.
 */
package com.yixia.xiaokaxiu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServerRule;

/**
 * The mine tab counts unread messages per kind; each entry opens its list and clears its badge. A
 * new fan's row tells when the follow happened.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void badgesCountUnreadAndEntriesOpenTheirLists() throws Exception
    {
        Store store = server.store();
        String me = store.addUser("mine-owner", "13800000021").getString("id");
        String fan = store.addUser("the-fan", "13800000022").getString("id");
        String liker = store.addUser("the-liker", "13800000023").getString("id");
        String video = store.addVideo(me, "my-clip", server.fileUrl("v.mp4")).getString("id");
        store.follow(fan, me);
        store.like(liker, video);
        store.addComment(liker, video, "nice clip", null, null, null);
        JSONArray at = new JSONArray();
        // One mention entry over characters 0 to 3 that names the owner; the test expects this
        // comment to count toward the contact-me badge.
        at.add(new JSONObject().fluentPut("start", 0).fluentPut("end", 3).fluentPut("userId", me));
        store.addComment(fan, video, "@mine-owner look", null, null, at);
        store.addSystemMessage(me, "system-news", "welcome aboard");
        // Signs in before MainActivity is built, so the session already holds the owner's token
        // when the tab loads.
        login(store, me);
        Thread ticker = ticker();
        try
        {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            main.findViewById(R.id.tab_mine).performClick();
            View mine = main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof MineFragment).findFirst().get().getView();
            // The system message reaching the screen is taken as the sign that the counts have
            // loaded too; waitFor does not fail by itself, so the next line asserts.
            waitFor(() -> shows(mine, "system-news"));
            assertTrue("the latest system message is not shown", shows(mine, "system-news"));
            assertEquals("1", badge(mine, R.id.tv_fans_new));
            assertEquals("1", badge(mine, R.id.tv_praise_new));
            // Two comments sit on the owner's video, the liker's and the fan's mention, so the
            // comment badge reads 2 while the contact-me badge reads 1.
            assertEquals("2", badge(mine, R.id.tv_comment_new));
            assertEquals("1", badge(mine, R.id.tv_contact_me_new));
            // The dot is looked up inside the tab view, a different view from the one with the
            // same id inside the fragment, which is checked below.
            View tabDot = main.findViewById(R.id.tab_mine).findViewById(R.id.iv_message_new);
            assertTrue(tabDot.isShown());
            assertTrue(mine.findViewById(R.id.iv_message_new).isShown());

            View fans = open(mine, R.id.fans_click_layout, R.id.tv_fans_new, "the-fan");
            assertEquals("刚刚", ((TextView) fans.findViewById(R.id.date)).getText().toString());
            open(mine, R.id.praise_click_layout, R.id.tv_praise_new, "the-liker");
            open(mine, R.id.comment_click_layout, R.id.tv_comment_new, "nice clip");
            open(mine, R.id.contact_me_click_layout, R.id.tv_contact_me_new, "look");
            // The message entry's badge is the fragment's dot; once all five entries are opened
            // the tab's dot must hide as well.
            open(mine, R.id.message_click_layout, R.id.iv_message_new, "welcome aboard");
            assertFalse(tabDot.isShown());
        }
        finally
        {
            // Interrupting stops the clock thread; being in finally, it also runs when an
            // assertion fails.
            ticker.interrupt();
        }
    }

    /**
     * Builds a session for userId from a fresh store token: the user bean carries only the id,
     * alongside the access and refresh tokens.
     */
    public static void login(Store store, String userId)
    {
        Store.Token t = store.login(userId);
        UserBean user = new UserBean();
        user.setId(userId);
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(user);
        wrap.setAccessToken(t.accessToken);
        wrap.setRefreshToken(t.refreshToken);
        UserSession.getInstance().setUserWrap(wrap);
    }

    /** The pull-to-refresh header animates only while the clock moves. */
    public static Thread ticker()
    {
        // Every 5 ms of real time the loop advances the shadow clock by 16 ms; an interrupt during
        // the sleep ends it through the catch, otherwise the loop check does.
        Thread ticker = new Thread(() ->
        {
            while (!Thread.currentThread().isInterrupted())
            {
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
                try { Thread.sleep(5); } catch (InterruptedException e) { return; }
            }
        });
        // As a daemon, the thread cannot keep the JVM alive if interrupt is never reached.
        ticker.setDaemon(true);
        ticker.start();
        return ticker;
    }

    private static String badge(View mine, int id)
    {
        TextView v = mine.findViewById(id);
        // A hidden badge reads as "hidden", so an assertion on it fails with that word instead of
        // the stale text.
        return v.isShown() ? v.getText().toString() : "hidden";
    }

    /** Taps an entry, checks that its badge goes, and builds the list it opened until it shows the text. */
    private static View open(View main, int entry, int badge, String shown) throws Exception
    {
        main.findViewById(entry).performClick();
        assertFalse(main.findViewById(badge).isShown());
        // The tap started the list screen; its class is loaded by name from the intent, so one
        // helper builds any target screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get();
        View root = a.getWindow().getDecorView();
        waitFor(() -> shows(root, shown));
        assertTrue(a.getClass().getSimpleName() + " does not show " + shown, shows(root, shown));
        return root;
    }

    /**
     * Polls for up to 5000 ms of real time, idling the main looper and sleeping 20 ms each round;
     * on timeout it returns without failing, so callers assert the condition afterwards.
     */
    static void waitFor(BooleanSupplier done) throws Exception
    {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    static boolean shows(View v, String text)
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
