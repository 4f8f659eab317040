/*
 * Seeds the stub server's Store with users, a sound, and videos linked to that sound through
 * audioId or to an original video through originVideoId. After logging in through
 * MineFragmentTest's helpers, it drives the real screens. A video detail card's sound disc leads
 * to MusicContentActivity, whose listing and collect button are checked against the Store. A
 * second test opens the sound page directly and taps play through loading, a pause and one more
 * tap. The helpers take the next started activity of a given class, poll a condition while idling
 * the main looper, and count or search shown views recursively.
 */
package com.yixia.xiaokaxiu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.mvp.bean.AudioBean;
import com.yixia.xiaokaxiu.ui.mine.MineFragmentTest;
import com.yixia.xiaokaxiu.util.Navigator;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServerRule;

/**
 * The sound disc on a video card opens the sound page, which lists the videos made with the sound
 * and collects it; on a cover's card it opens the page of the original video, listing its covers.
 * The sound page's play button plays the sound, pauses it and resumes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicContentActivityTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void listsVideosOfSoundAndCoversAndCollectsSound() throws Exception
    {
        Store store = server.store();
        String me = store.addUser("listener", "13800000061").getString("id");
        String singer = store.addUser("singer", "13800000062").getString("id");
        JSONObject audio = store.addAudio("the-song", singer, server.fileUrl("a.mp3"));
        JSONObject original = store.addVideo(singer, "original-video", server.fileUrl("0.mp4"));
        // Three videos by me: made0 and made1 use the sound, and made2 uses no sound but points at
        // original, so the sound page should list two videos and made2's disc should lead to
        // original's page with one cover.
        String[] made = new String[3];
        for (int i = 0; i < 3; i++)
        {
            JSONObject v = store.addVideo(me, "made" + i, server.fileUrl(i + ".mp4"));
            // made2 gets an empty audioId, which keeps it out of the sound's list.
            v.put("audioId", i < 2 ? audio.getString("id") : "");
            // Only made2 is linked to original; the other two get 0.
            v.put("originVideoId", i == 2 ? original.getLongValue("id") : 0L);
            made[i] = v.getString("id");
        }
        MineFragmentTest.login(store, me);
        // The ticker thread is interrupted in finally, whether or not the assertions pass.
        Thread ticker = MineFragmentTest.ticker();
        try
        {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            tapDisc(main, made[0]);
            View root = open(MusicContentActivity.class).getWindow().getDecorView();
            // Waits for both the participant text "2 人参与" and two grid images, since these may
            // arrive separately.
            waitFor(() -> shows(root, "2 人参与") && count(root, R.id.id_item_image) == 2);
            assertTrue(shows(root, "the-song"));
            // This waitFor returns silently on timeout, so the conditions are asserted again after
            // it.
            assertTrue("the grid shows the two videos made with the sound", count(root, R.id.id_item_image) == 2);
            root.findViewById(R.id.btn_music_collection).performClick();
            // The collect request is polled in the Store itself rather than on screen.
            waitFor(() -> collected(store, me, audio.getString("id")));
            assertTrue("the sound is collected", collected(store, me, audio.getString("id")));

            // made2 has no sound but has an original, so its disc opens the original video's page.
            tapDisc(main, made[2]);
            View covers = open(MusicContentActivity.class).getWindow().getDecorView();
            waitFor(() -> shows(covers, "1 人参与") && count(covers, R.id.id_item_image) == 1);
            assertTrue(shows(covers, "original-video"));
            assertEquals("the grid shows the one cover of the video", 1, count(covers, R.id.id_item_image));
        }
        finally
        {
            ticker.interrupt();
        }
    }

    @Test
    public void playButtonPausesAndResumesTheSound() throws Exception
    {
        Store store = server.store();
        String singer = store.addUser("hummer", "13800000063").getString("id");
        JSONObject audio = store.addAudio("the-tune", singer, server.fileUrl("t.mp3"));
        store.addVideo(singer, "tuned", server.fileUrl("t.mp4")).put("audioId", audio.getString("id"));
        // Every data source is given a 60000 ms duration and a 50 ms preparation delay, so
        // whatever source the page sets can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 50));
        Thread ticker = MineFragmentTest.ticker();
        try
        {
            AudioBean bean = new AudioBean();
            bean.setId(audio.getString("id"));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicContentActivity.class);
            // The page is opened directly with these extras; the bean carries only the id.
            intent.putExtra("type", 2);
            intent.putExtra("_AudioId", bean.getId());
            intent.putExtra("_AudioBean", bean);
            View root = Robolectric.buildActivity(MusicContentActivity.class, intent).setup().visible().get().getWindow().getDecorView();
            waitFor(() -> shows(root, "1 人参与"));
            View play = root.findViewById(R.id.btn_music_play);
            View loading = root.findViewById(R.id.id_music_play_progressBar);
            play.performClick();
            // The progress bar shows as soon as the first tap is handled, before any looper work
            // runs.
            assertEquals("the first tap loads the sound", View.VISIBLE, loading.getVisibility());
            // Loading ends once the player has prepared, within waitFor's 10-second limit.
            waitFor(() -> loading.getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, play.getVisibility());

            // The first tap pauses and the second taps again; the check is that the second tap
            // resumes playback without showing the progress bar.
            play.performClick();
            play.performClick();
            assertEquals("the tap after a pause loads the sound again instead of resuming it", View.GONE, loading.getVisibility());
            assertEquals(View.VISIBLE, play.getVisibility());
        }
        finally
        {
            ticker.interrupt();
        }
    }

    /** Opens the video's card and taps its sound disc. */
    private static void tapDisc(Activity main, String videoId) throws Exception
    {
        Navigator.startVideoDetail(main, 0, videoId, 0);
        // open skips any other started activities and builds the VideoDetailActivity.
        View card = open(VideoDetailActivity.class).getWindow().getDecorView();
        // The disc may appear only after the video's data has loaded, so the test waits until
        // exactly one is shown.
        waitFor(() -> count(card, R.id.video_music_cover_imv) == 1);
        Thread.sleep(350); // RapidClickFilter drops a tap within 300 ms of the one before
        card.findViewById(R.id.video_music_cover_imv).performClick();
    }

    private static boolean collected(Store store, String userId, String audioId)
    {
        // The Store is read under its own lock; getOrDefault treats a user with no favourites as
        // an empty set.
        synchronized (store)
        {
            return store.favoriteAudios.getOrDefault(userId, java.util.Collections.emptySet()).contains(audioId);
        }
    }

    private static Activity open(Class<? extends Activity> screen)
    {
        // Started intents are taken in order and any that do not name the wanted class are
        // discarded; if none matches, next ends up null.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(screen.getName()))
        {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return Robolectric.buildActivity(screen, next).setup().visible().get();
    }

    private static void waitFor(BooleanSupplier done) throws Exception
    {
        // Deadline of 10 seconds with no assertion at the end; callers check the condition
        // themselves afterwards.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static int count(View v, int id)
    {
        // Only shown views count, so hidden or detached cells with the same id are left out.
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

    private static boolean shows(View v, String text)
    {
        // Matches the full text exactly, searching depth-first and stopping at the first shown
        // match.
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
