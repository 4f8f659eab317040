/*
 * Covers the liked-videos screen in two cases. The first signs in a user who liked two of an
 * author's three videos, one of which the author liked too, opens the screen through the navigator
 * and polls until two like counts show, one reading 2. The second builds the screen while signed
 * out and waits for the error view, with the loading view gone. The helpers open, waitFor, count
 * and shows walk the started-activity queue and the window's view tree.
 */
package com.yixia.xiaokaxiu.ui.praised;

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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServerRule;

/** "My liked videos" lists the videos the signed-in user liked, and no others, and shows the error view when the list is refused. */
@RunWith(RobolectricTestRunner.class)
public class PraisedVideoActivityTest
{
    /**
     * Both cases share one server, so users and likes from one case stay in the store for the
     * other.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void listsLikedVideos() throws Exception
    {
        Store store = server.store();
        String me = store.addUser("liker", "13800000041").getString("id");
        String author = store.addUser("author", "13800000042").getString("id");
        // Liking right after adding ties the like to the first video without keeping its id.
        store.like(me, store.addVideo(author, "liked-one", server.fileUrl("1.mp4")).getString("id"));
        String both = store.addVideo(author, "liked-two", server.fileUrl("2.mp4")).getString("id");
        store.like(me, both);
        // The author's like gives the second video 2 likes against the first video's 1, so the
        // text "2" can only come from the second.
        store.like(author, both);
        // Nobody likes this video, and the exact count of two keeps it out of the grid.
        store.addVideo(author, "not-liked", server.fileUrl("3.mp4"));
        Store.Token t = store.login(me);
        UserBean user = new UserBean();
        user.setId(me);
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(user);
        wrap.setAccessToken(t.accessToken);
        wrap.setRefreshToken(t.refreshToken);
        // The session holds just the id and the two tokens the store issued.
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
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Navigator.startPraisedVideo(main);
            View root = open(PraisedVideoActivity.class).getWindow().getDecorView();
            // Polls until exactly two shown like-count views exist, one per liked video.
            waitFor(() -> count(root, R.id.tv_praise_num) == 2);
            assertTrue("the grid shows the two liked videos", count(root, R.id.tv_praise_num) == 2);
            // shows needs whole text, so this matches only a like count reading exactly 2.
            assertTrue("a video shows its likes", shows(root, "2"));
        }
        finally
        {
            ticker.interrupt();
        }
    }

    @Test
    public void failedLoadShowsErrorView() throws Exception
    {
        Store store = server.store();
        String author = store.addUser("refused-author", "13800000043").getString("id");
        // Puts a like in the store for this case, even though the signed-out request is expected
        // to be refused.
        store.like(author, store.addVideo(author, "refused-one", server.fileUrl("4.mp4")).getString("id"));
        UserSession.getInstance().clear(); // signed out, so the backend refuses the list
        // Built straight from the builder, without an intent and without MainActivity.
        View root = Robolectric.buildActivity(PraisedVideoActivity.class).setup().visible().get().getWindow().getDecorView();
        // Polls until exactly one shown error view exists.
        waitFor(() -> count(root, R.id.viewError) == 1);
        assertTrue("a refused load shows the error view", count(root, R.id.viewError) == 1);
        assertTrue("the loading view stops", count(root, R.id.viewLoading) == 0);
    }

    /**
     * Drops started activities of other classes, such as anything started while MainActivity was
     * set up, and builds the first one for the wanted screen.
     */
    private static Activity open(Class<? extends Activity> screen)
    {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(screen.getName()))
        {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return Robolectric.buildActivity(screen, next).setup().visible().get();
    }

    /**
     * Polls up to 10 s of real time, idling the main looper and sleeping 20 ms a round; on timeout
     * it returns, and the caller's assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * A hidden view with the id adds nothing, so the error and loading checks count only what is
     * on screen.
     */
    private static int count(View v, int id)
    {
        int n = v.getId() == id && v.isShown() ? 1 : 0;
        if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                n += count(((ViewGroup) v).getChildAt(i), id);
            }
        }
        return n;
    }

    /**
     * Whole-text equality, so "2" does not match "12".
     */
    private static boolean shows(View v, String text)
    {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text))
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
