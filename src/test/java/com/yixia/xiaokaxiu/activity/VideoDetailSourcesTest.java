/*
 * Robolectric test that each video list screen opens the detail pager over its own list at the
 * tapped video, and that a push opens a one-video detail. The stub store gets eight videos, two
 * for each source kind, plus one pushed video. Each list screen is opened through Navigator and
 * built from its caught intent. Its last found clickable cell is tapped, and the detail started by
 * that tap is built and checked for source code, index, list size and top card. A clock ticker and
 * looper polling let delayed work run.
 */
package com.yixia.xiaokaxiu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.bean.PushBean;
import com.yixia.xiaokaxiu.mvp.bean.AudioBean;
import com.yixia.xiaokaxiu.mvp.bean.UserBean;
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean;
import com.yixia.xiaokaxiu.mvp.bean.VideoBean;
import com.yixia.xiaokaxiu.push.PushClickHandler;
import com.yixia.xiaokaxiu.ui.person.PersonPageActivity;
import com.yixia.xiaokaxiu.ui.praised.PraisedVideoActivity;
import com.yixia.xiaokaxiu.ui.topic.detail.TopicDetailActivity;
import com.yixia.xiaokaxiu.util.Navigator;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServerRule;

/** A tap on the second video of a person, topic, sound or liked list opens the detail over that list at it; a push opens its one video. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailSourcesTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void eachSourceOpensItsListAtTheTappedVideo() throws Exception
    {
        Store store = server.store();
        String me = store.addUser("viewer", "13800000091").getString("id");
        String author = store.addUser("maker", "13800000092").getString("id");
        JSONObject topic = store.addTopic("sources-topic");
        JSONObject audio = store.addAudio("sources-song", author, server.fileUrl("a.mp3"));
        String other = store.addUser("other-maker", "13800000093").getString("id");
        // Kinds stand for person, topic, sound and liked. Each gets an "-old" and then a "-new"
        // video, so the lists shown newest first put the old one second.
        for (String kind : new String[] {"p", "t", "s", "l"})
        {
            for (String age : new String[] {"-old", "-new"})
            {
                // Only person videos belong to the profiled author, so that page lists just its
                // two.
                JSONObject v = store.addVideo(kind.equals("p") ? author : other, kind + age, server.fileUrl(kind + age + ".mp4"));
                // Only topic videos carry the topic id and only sound videos carry the audio id.
                // The rest get an empty id, which keeps them out of those lists.
                v.put("topicId", kind.equals("t") ? topic.getString("id") : "");
                v.put("audioId", kind.equals("s") ? audio.getString("id") : "");
                if (kind.equals("l"))
                {
                    // Only the liked-kind videos are liked by the viewer, so the liked list holds
                    // exactly two.
                    store.like(me, v.getString("id"));
                }
            }
        }
        String pushed = store.addVideo(other, "pushed", server.fileUrl("pushed.mp4")).getString("id");
        Store.Token t = store.login(me);
        UserBean user = new UserBean();
        user.setId(me);
        UserWrapBean wrap = new UserWrapBean();
        wrap.setUser(user);
        wrap.setAccessToken(t.accessToken);
        wrap.setRefreshToken(t.refreshToken);
        UserSession.getInstance().setUserWrap(wrap);
        // Advances the shadow clock 10 ms every 20 ms of real time, so delayed main-looper work
        // becomes due while waitFor idles the looper.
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
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Navigator.startPersonPage(main, author);
            // Three cells on the person page: the header, then two videos.
            tapSecond(open(PersonPageActivity.class), 3, 6, "p-old"); // the profile header is the first cell
            Navigator.startTopicDetail(main, topic.getString("id"), null);
            tapSecond(open(TopicDetailActivity.class), 2, 8, "t-old");
            AudioBean sound = new AudioBean();
            sound.setId(audio.getString("id"));
            Navigator.startMusicContentByAudio(main, sound);
            tapSecond(open(MusicContentActivity.class), 2, 9, "s-old");
            Navigator.startPraisedVideo(main);
            tapSecond(open(PraisedVideoActivity.class), 2, 10, "l-old");
            // The push payload names the pushed video, and the detail must hold just that one
            // item.
            PushClickHandler.INSTANCE.openPushTarget(main, new PushBean("{\"jumpType\":30001,\"itemId\":\"" + pushed + "\"}"));
            showsInDetail(next(VideoDetailActivity.class), 1, "pushed");
        }
        finally
        {
            ticker.interrupt();
        }
    }

    /** Taps the second video, the last of the screen's cells, and checks the detail shows that list at it. */
    private static void tapSecond(Activity screen, int cellCount, int fromSource, String title) throws Exception
    {
        View[] cells = new View[cellCount];
        // Polls until exactly cellCount clickable cells have loaded. Fewer cells times out, and
        // the assert on the last slot then fails.
        waitFor(() -> cells(screen.getWindow().getDecorView(), cells, 0) == cellCount);
        assertNotNull(screen.getLocalClassName() + " shows no second video", cells[cellCount - 1]);
        cells[cellCount - 1].performClick();
        Intent open = next(VideoDetailActivity.class);
        assertEquals(fromSource, open.getIntExtra("_fromSource", -1));
        assertEquals(1, open.getIntExtra("_PlayIndex", -1));
        showsInDetail(open, 2, title);
        screen.finish();
    }

    /**
     * Builds the detail from the caught intent and waits for the titled card at the top. It checks
     * the list length and destroys the screen so its player does not carry into the next source.
     */
    private static void showsInDetail(Intent open, int count, String title) throws Exception
    {
        ActivityController<VideoDetailActivity> detail = Robolectric.buildActivity(VideoDetailActivity.class, open).setup().visible();
        RecyclerView cards = detail.get().findViewById(R.id.player_video_list);
        waitFor(() -> snapped(cards) != null && title.equals(snapped(cards).getTitle()));
        assertEquals(count, cards.getAdapter().getItemCount());
        assertNotNull("no card fills the detail", snapped(cards));
        assertEquals(title, snapped(cards).getTitle());
        detail.pause().stop().destroy();
    }

    /** Fills found with the first clickable view of each cell of the lists under v, in order. */
    private static int cells(View v, View[] found, int n)
    {
        if (v instanceof RecyclerView)
        {
            for (int i = 0; i < ((RecyclerView) v).getChildCount() && n < found.length; i++)
            {
                View click = clickable(((RecyclerView) v).getChildAt(i));
                if (click != null)
                {
                    found[n++] = click;
                }
            }
        }
        else if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                n = cells(((ViewGroup) v).getChildAt(i), found, n);
            }
        }
        return n;
    }

    /**
     * Returns the view itself if it has a click listener, else the first such descendant in
     * depth-first order, else null.
     */
    private static View clickable(View v)
    {
        if (v.hasOnClickListeners())
        {
            return v;
        }
        if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                View found = clickable(((ViewGroup) v).getChildAt(i));
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Skips started intents for other screens until one for the requested class appears. A screen
     * that was never started fails here.
     */
    private static Intent next(Class<? extends Activity> screen)
    {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(screen.getName()))
        {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(screen.getSimpleName() + " not started", next);
        return next;
    }

    /**
     * Builds the screen from the intent that launched it, so it receives the real extras.
     */
    private static Activity open(Class<? extends Activity> screen)
    {
        return Robolectric.buildActivity(screen, next(screen)).setup().visible().get();
    }

    /** The video of the card that fills the list. */
    private static VideoBean snapped(RecyclerView cards)
    {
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

    private static void waitFor(BooleanSupplier done) throws Exception
    {
        // Waits up to 10 seconds and does not assert; callers check the result themselves.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
