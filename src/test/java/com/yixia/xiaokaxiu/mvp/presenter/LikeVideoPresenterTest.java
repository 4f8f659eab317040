/*
 * Drives the main screen against a stub server. It seeds a liker, an author and the author's
 * video, and puts the liker's tokens into UserSession. It then taps the like control twice,
 * checking the server's like store, the on-screen count and the icon state after each tap. A
 * background thread advances Robolectric's clock while waitFor idles the main looper, so timed
 * work on the screen keeps coming due. The helpers find and shows search the view tree for shown
 * views.
 */
package com.yixia.xiaokaxiu.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServerRule;

/** The like button of the battle feed's card likes the video, and a second tap unlikes it. */
@RunWith(RobolectricTestRunner.class)
public class LikeVideoPresenterTest
{
    /**
     * One stub server serves all tests of the class; store() gives its shared data.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void likeButtonLikesThenUnlikes() throws Exception
    {
        Store store = server.store();
        String me = store.addUser("liker-nine", "13800000051").getString("id");
        String author = store.addUser("liked-ten", "13800000052").getString("id");
        String video = store.addVideo(author, "likeable-clip", server.fileUrl("l.mp4")).getString("id");
        Store.Token t = store.login(me);
        // The session gets a user and the store's login tokens, so the app's requests go out as
        // this member.
        UserBean user = new UserBean();
        user.setId(me);
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(user);
        wrap.setAccessToken(t.accessToken);
        wrap.setRefreshToken(t.refreshToken);
        UserSession.getInstance().setUserWrap(wrap);
        // Advances the shadow clock by 10 ms every 20 ms of real time, so delayed looper work
        // comes due while the test waits. The thread stops when interrupted, either at the loop
        // check or in sleep.
        Thread ticker = new Thread(() ->
        {
            while (!Thread.currentThread().isInterrupted())
            {
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                try { Thread.sleep(20); } catch (InterruptedException e) { return; }
            }
        });
        // As a daemon, the ticker cannot keep the JVM alive if it is left running.
        ticker.setDaemon(true);
        ticker.start();
        try
        {
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup().visible();
            View root = home.get().getWindow().getDecorView();
            // Waits until the like layout is shown and the seeded video's title appears on the
            // card, bounded by waitFor's 5 s.
            waitFor(() -> find(root, R.id.video_like_layout) != null && shows(root, "likeable-clip"));
            View like = find(root, R.id.video_like_layout);
            TextView count = (TextView) find(root, R.id.video_like_num_txt);
            // This condition is never true, so waitFor runs its full 5 s of looper idling before
            // the tap. Meanwhile the ticker moves the shadow clock on by about 2.5 s.
            waitFor(() -> false);
            like.performClick();
            // waitFor does not fail on timeout; the asserts that follow report which part did not
            // happen.
            waitFor(() -> likes(store, video, me) && "1".equals(count.getText().toString()));
            assertTrue("the like did not reach the backend", likes(store, video, me));
            assertEquals("1", count.getText().toString());
            assertTrue(find(root, R.id.video_like_imv).isSelected());

            waitFor(() -> false);
            like.performClick();
            waitFor(() -> !likes(store, video, me) && "0".equals(count.getText().toString()));
            assertFalse("the unlike did not reach the backend", likes(store, video, me));
            assertEquals("0", count.getText().toString());
            assertFalse(find(root, R.id.video_like_imv).isSelected());
            // The activity goes through its teardown while the ticker is still running.
            home.pause().stop().destroy();
        }
        finally
        {
            // The ticker is stopped even when an assertion above fails.
            ticker.interrupt();
        }
    }

    /**
     * Reads the store's like map for the video while holding the store's lock. Returns true only
     * when that map exists and has the user as a key.
     */
    private static boolean likes(Store store, String video, String user)
    {
        synchronized (store)
        {
            Map<String, Long> l = store.likes.get(video);
            return l != null && l.containsKey(user);
        }
    }

    /**
     * Polls done, idling the main looper and sleeping 20 ms between checks, for at most 5 s of
     * wall time. It returns on timeout without failing, so callers assert afterwards.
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
     * Depth-first search that returns the first view with the id that is currently shown, or null
     * if none matches. A hidden match is skipped, but its children are still searched.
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

    /**
     * Returns true when any shown TextView in the tree contains the text as a substring, searching
     * depth first.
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
