/*
 * Checks that each app deep link opens the screen it names and shows the linked item. The test
 * seeds a user, a video, a topic and an audio track in the stub server's store, then calls open
 * once per link while a background thread keeps the paused looper's clock moving. Robolectric does
 * not launch started activities by itself, so open builds each screen by hand in splash, then
 * main, then target order. It reads every started Intent off the application shadow and passes it
 * to the next controller. shows then searches the target's view tree for the expected visible
 * text.
 */
package com.zalvovel.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.activity.MusicContentActivity;
import com.yixia.xiaokaxiu.activity.VideoDetailActivity;
import com.yixia.xiaokaxiu.ui.person.PersonPageActivity;
import com.yixia.xiaokaxiu.ui.topic.detail.TopicDetailActivity;
import com.yixia.xkx.ui.splash.SplashActivity;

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

import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.StubServerRule;

/**
 * A link into the launcher goes through the splash and the main screen to the screen it names,
 * which loads that item from the backend by the link's id and shows its name.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeRouterTest
{
    /**
     * One server serves every test in the class and keeps its store between them; it starts before
     * the first test.
     */
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void linksOpenUserVideoTopicAndMusic() throws Exception
    {
        Store store = server.store();
        JSONObject user = store.addUser("linked-user", "13800000001");
        // The video belongs to the seeded user, and its media address points at a file path on the
        // same server.
        JSONObject video = store.addVideo(user.getString("id"), "linked-video", server.fileUrl("v.mp4"));
        JSONObject topic = store.addTopic("linked-topic");
        JSONObject audio = store.addAudio("linked-music", user.getString("id"), server.fileUrl("a.mp3"));
        // The pull-to-refresh header's scroll animation re-posts itself until the clock moves, and
        // the paused looper's clock only moves when told: a ticker moves it.
        Thread ticker = new Thread(() ->
        {
            // The loop ends through either the interrupt flag or an InterruptedException raised
            // during the sleep.
            while (!Thread.currentThread().isInterrupted())
            {
                // Each tick moves the clock 16 ms, about one frame, every 5 ms of real time, so
                // looper time runs ahead of wall time.
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
                try
                {
                    Thread.sleep(5);
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
        });
        // Daemon status keeps the ticker from holding the JVM open if it is never interrupted.
        ticker.setDaemon(true);
        ticker.start();
        try
        {
            // The calls run one after another; each open destroys its three activities before the
            // next link is tried.
            open("xkx://user/" + user.getString("id"), PersonPageActivity.class, "linked-user");
            open("xkx://video/" + video.getString("id"), VideoDetailActivity.class, "linked-video");
            open("xkx://topic/" + topic.getString("id"), TopicDetailActivity.class, "linked-topic");
            open("xkx://music/" + audio.getString("id"), MusicContentActivity.class, "linked-music");
        }
        finally
        {
            // This sits in finally so the ticker stops even when an assertion above fails.
            ticker.interrupt();
        }
    }

    private void open(String link, Class<? extends Activity> screen, String shown) throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // The BROWSABLE category and the package pin make resolution match only this app's intent
        // filters, as a link followed from a browser would.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        view.setPackage(app.getPackageName());
        // If no filter matches, resolveActivity returns null and this line fails with a
        // NullPointerException rather than an assertion message.
        assertEquals(SplashActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, view).setup();
        // This runs main-looper tasks posted up to two seconds ahead, so a delayed forward from
        // the splash gets to fire.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Clearing the queue keeps leftover starts from the splash from being read as starts made
        // by the main screen.
        shadowOf(app).clearNextStartedActivities();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        // The main screen may start other activities before the target. They are skipped, and a
        // null means the queue is used up.
        while (next != null && !next.getComponent().getClassName().equals(screen.getName()))
        {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(link + " opened no " + screen.getSimpleName(), next);
        // visible() attaches the window, which shows needs because isShown is false for views
        // outside an attached, visible window.
        ActivityController<? extends Activity> screenController = Robolectric.buildActivity(screen, next).setup().visible();
        Activity target = screenController.get();
        View root = target.getWindow().getDecorView();
        // The item's name arrives from the server off the main thread. The loop idles the main
        // looper every 20 ms so the result is delivered, and it gives up after 20 s of real time.
        long end = System.currentTimeMillis() + 20000;
        while (!shows(root, shown) && System.currentTimeMillis() < end)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(link + " does not show " + shown, shows(root, shown));
        // Controllers are torn down in the reverse order of their creation.
        screenController.pause().stop().destroy();
        home.pause().stop().destroy();
        splash.pause().stop().destroy();
    }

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
