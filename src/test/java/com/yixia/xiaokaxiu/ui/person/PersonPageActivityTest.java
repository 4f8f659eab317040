/*
 * Seeds users, videos and likes in the stub store, opens the person page through the navigator and
 * polls the window's view tree until the profile and the video grid have loaded. One case checks a
 * user with two videos, one of them liked three times, beside another user's video that must stay
 * out of the grid. The other case checks the empty message for a user with no videos. A daemon
 * thread keeps the shadow clock moving in the first case, and the tree helpers match whole text
 * and count shown views by id.
 */
package com.yixia.xiaokaxiu.ui.person;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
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

/** The person page shows the user's profile header and a grid of the videos the user published. */
@RunWith(RobolectricTestRunner.class)
public class PersonPageActivityTest
{
    /**
     * Both cases share one server, so each uses its own names and phone numbers.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void showsProfileAndPublishedVideos() throws Exception
    {
        Store store = server.store();
        JSONObject painter = store.addUser("painter", "13800000021");
        String id = painter.getString("id");
        // The intro text doubles as the sign that the profile has loaded, since waitFor looks for
        // it.
        painter.put("intro", "draws every day");
        store.addVideo(id, "first", server.fileUrl("1.mp4"));
        String liked = store.addVideo(id, "second", server.fileUrl("2.mp4")).getString("id");
        // This video belongs to another user, so a grid of exactly two covers holds only the
        // painter's own.
        store.addVideo(store.addUser("someone-else", "13800000022").getString("id"), "other", server.fileUrl("3.mp4"));
        for (int i = 0; i < 3; i++)
        {
            // Phone numbers 13800000030 to 13800000032 go to fan0 to fan2, giving the second video
            // three likes.
            store.like(store.addUser("fan" + i, "1380000003" + i).getString("id"), liked);
        }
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
            Navigator.startPersonPage(main, id);
            View root = open(PersonPageActivity.class).getWindow().getDecorView();
            // Waits, up to 10 s, until both the intro and exactly two shown covers appear.
            waitFor(() -> shows(root, "draws every day") && count(root, R.id.iv_cover) == 2);
            assertTrue(shows(root, "painter"));
            assertTrue("the grid shows the two published videos", count(root, R.id.iv_cover) == 2);
            // shows matches whole text, so this needs a TextView reading exactly "3", the second
            // video's like count.
            assertTrue("a video shows its likes", shows(root, "3"));
        }
        finally
        {
            ticker.interrupt();
        }
    }

    @Test
    public void userWithoutVideosShowsTheEmptyMessage() throws Exception
    {
        Store store = server.store();
        JSONObject quiet = store.addUser("quiet", "13800000025");
        quiet.put("intro", "posts nothing");
        // Any Activity can start the page; a bare one is used here instead of MainActivity.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.startPersonPage(from, quiet.getString("id"));
        View root = open(PersonPageActivity.class).getWindow().getDecorView();
        // The expected text is read from the app's resources, so the check follows whatever that
        // string holds.
        String empty = root.getContext().getString(R.string.string_person_page_other_data_text);
        waitFor(() -> shows(root, "posts nothing") && shows(root, empty));
        assertTrue("a user with no videos gets the empty message", shows(root, empty));
    }

    /**
     * Skips started activities of other classes, such as anything started while MainActivity was
     * set up, and builds the first match from its intent.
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
     * Polls up to 10 s of real time, idling the main looper and sleeping 20 ms a round, and
     * returns on timeout without failing.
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
     * Counts the view itself and every descendant that has the id and is shown, so hidden views
     * with the id add nothing.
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
     * Depth-first search for a shown TextView whose whole text equals the given text.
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
