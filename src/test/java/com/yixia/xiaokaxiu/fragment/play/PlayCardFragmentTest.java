/*
 * Checks that MainActivity's battle feed auto-plays its snapped card. One video is seeded, the
 * network is reported as Wi-Fi, Robolectric's MediaPlayer is given media info, and a ticker thread
 * moves the shadow clock so playback can go on. The test finds the nested PlayCardFragment and
 * checks that it plays the seeded video inside the card's views. It taps the comment area,
 * destroys the activity, then searches the local log table and the server's events for a play
 * event carrying viewCommented. waitFor polls for at most five real seconds and leaves the
 * judgment to the assertions that follow.
 */
package com.yixia.xiaokaxiu.fragment.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.yixia.log.database.LoggerModel;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.player.PlayerUiSquareStyle;
import com.yixia.xiaokaxiu.player.core.PolyView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServerRule;

/**
 * The battle feed's snapped card plays on the shared player (Android's MediaPlayer as Robolectric
 * gives it), inside the card's player view with its controls; closing the screen ends the
 * play and records its "play" event, which tells that the comments were opened during it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayCardFragmentTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void snappedCardPlaysAndStopRecordsPlayEvent() throws Exception
    {
        Store store = server.store();
        String author = store.addUser("player-eight", "13800000041").getString("id");
        JSONObject video = store.addVideo(author, "auto-played", server.fileUrl("p.mp4"));
        // On a mobile network the player waits for the user's consent; this device is on Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every source reports a 60-second duration and becomes prepared after 50 ms of clock
        // time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 50));
        // Each pass advances the shadow clock 10 ms and sleeps 20 ms of real time, so work timed
        // on that clock, such as the 50 ms preparation, comes due while the test thread waits.
        Thread ticker = new Thread(() ->
        {
            while (!Thread.currentThread().isInterrupted())
            {
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                try { Thread.sleep(20); } catch (InterruptedException e) { return; }
            }
        });
        // As a daemon the ticker cannot keep the JVM alive; the finally block interrupts it either
        // way.
        ticker.setDaemon(true);
        ticker.start();
        try
        {
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup().visible();
            MainActivity main = home.get();
            // The feed's fragments are created asynchronously, so the player is looked up again
            // until one appears.
            waitFor(() -> player(main.getSupportFragmentManager()) != null);
            PlayCardFragment player = player(main.getSupportFragmentManager());
            assertNotNull("no player on the battle feed", player);
            waitFor(() -> player.getCurrentVideo() != null && player.isPlaying());
            assertTrue("the snapped card does not play", player.isPlaying());
            assertEquals(video.getString("id"), player.getCurrentVideo().getId());
            View card = player.getItemView();
            assertTrue("the player view is not in the card", holdsShown(card, PolyView.class));
            assertTrue("the player controls are not in the card", holdsShown(card, PlayerUiSquareStyle.class));
            // The comment tap comes before the screen closes, since the play event is expected to
            // report that comments were opened during the play.
            card.findViewById(R.id.video_comment_layout).performClick();

            // Pausing, stopping and destroying the activity ends the play; the event is then
            // written, and possibly uploaded, in the background.
            home.pause().stop().destroy();
            waitFor(() -> playEvent(video.getString("id")));
            assertTrue("no play event for the video", playEvent(video.getString("id")));
            assertTrue("comments viewed are not reported", playEvent(video.getString("id"), "\"viewCommented\":\"1\""));
        }
        finally
        {
            ticker.interrupt();
        }
    }

    /**
     * Local rows must contain the exact pair "event":"play", while uploaded batches only need
     * "play" in quotes. Both must also contain the video id and every extra part.
     */
    private static boolean playEvent(String videoId, String... also)
    {
        for (LoggerModel row : SQLite.select().from(LoggerModel.class).queryList())
        {
            if (row.getData().contains("\"event\":\"play\"") && row.getData().contains(videoId) && containsAll(row.getData(), also))
            {
                return true;
            }
        }
        for (Object batch : server.store().events)
        {
            String s = String.valueOf(batch);
            if (s.contains("\"play\"") && s.contains(videoId) && containsAll(s, also))
            {
                return true;
            }
        }
        return false;
    }

    private static boolean containsAll(String s, String... parts)
    {
        for (String part : parts)
        {
            if (!s.contains(part))
            {
                return false;
            }
        }
        // With no parts it returns true, so playEvent(id) alone checks only the event name and the
        // id.
        return true;
    }

    private static PlayCardFragment player(FragmentManager fm)
    {
        for (Fragment f : fm.getFragments())
        {
            // Only a PlayCardFragment nested under a parent counts; a top-level one is skipped
            // here but is still searched into below.
            if (f instanceof PlayCardFragment && f.isAdded() && f.getParentFragment() != null)
            {
                return (PlayCardFragment) f;
            }
            // The search is depth-first and returns the first match, descending into every added
            // fragment; null entries are passed over.
            if (f != null && f.isAdded())
            {
                PlayCardFragment inner = player(f.getChildFragmentManager());
                if (inner != null)
                {
                    return inner;
                }
            }
        }
        return null;
    }

    private static boolean holdsShown(View v, Class<?> type)
    {
        return find(v, type) != null;
    }

    private static View find(View v, Class<?> type)
    {
        // A match must be of the type and shown. A hidden match is passed over, but its children
        // are still searched.
        if (v == null || (type.isInstance(v) && v.isShown()))
        {
            return v;
        }
        if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws Exception
    {
        // The limit is real time, not Robolectric time; each pass idles the main looper and sleeps
        // 20 ms while the ticker moves the clock.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
