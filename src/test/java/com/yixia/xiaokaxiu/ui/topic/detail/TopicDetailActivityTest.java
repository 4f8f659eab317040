/*
 * Opens a topic's detail screen against the stub server and waits until the description and
 * exactly two video covers show. Three videos are added for one author, two with the topic's id
 * and one with an empty one, so the grid must filter by topic. A daemon thread moves Robolectric's
 * system clock while the main thread pumps the looper; finally interrupts it, so it stops even
 * when an assertion fails. The view helpers walk the decor view tree depth first and count only
 * shown views.
 */
package com.yixia.xiaokaxiu.ui.topic.detail;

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

/** A topic's page shows its title, description and a grid of the videos made for it. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void showsTopicAndItsVideos() throws Exception
    {
        Store store = server.store();
        JSONObject topic = store.addTopic("dance-topic");
        // The description is put on the record that addTopic returned, and the screen must show
        // it.
        topic.put("content", "dance like nobody watches");
        String author = store.addUser("dancer", "13800000051").getString("id");
        for (int i = 0; i < 3; i++)
        {
            // i = 0 and 1 get the topic's id and i = 2 an empty one, giving two matching videos
            // out of three.
            store.addVideo(author, "dance" + i, server.fileUrl(i + ".mp4")).put("topicId", i < 2 ? topic.getString("id") : "");
        }
        // The pull-to-refresh header animates only while the clock moves.
        Thread ticker = new Thread(() ->
        {
            while (!Thread.currentThread().isInterrupted())
            {
                // Each pass moves the clock 16 ms while sleeping only 5 ms of real time.
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
                // An interrupt during the sleep ends the thread; at any other time the loop
                // condition sees the flag.
                try { Thread.sleep(5); } catch (InterruptedException e) { return; }
            }
        });
        // As a daemon the thread cannot keep the JVM alive.
        ticker.setDaemon(true);
        ticker.start();
        try
        {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Navigator.startTopicDetail(main, topic.getString("id"), null);
            View root = open(TopicDetailActivity.class).getWindow().getDecorView();
            // Waits for both the description and exactly two covers; the title is checked only
            // afterwards.
            waitFor(() -> shows(root, "dance like nobody watches") && count(root, R.id.id_covert_imageView) == 2);
            assertTrue(shows(root, "dance-topic"));
            assertTrue(shows(root, "dance like nobody watches"));
            // Only shown views with the cover id are counted, so hidden cells would not count.
            assertTrue("the grid shows the topic's two videos", count(root, R.id.id_covert_imageView) == 2);
        }
        finally
        {
            ticker.interrupt();
        }
    }

    private static Activity open(Class<? extends Activity> screen)
    {
        // Intents for other screens are skipped; a null ends the search.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(screen.getName()))
        {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return Robolectric.buildActivity(screen, next).setup().visible().get();
    }

    private static void waitFor(BooleanSupplier done) throws Exception
    {
        // Ten seconds of wall time with no failure on timeout; the assertions after the wait
        // report it.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static int count(View v, int id)
    {
        // A view adds one when it has the id and is shown, and its children are added whether or
        // not it matched.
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
