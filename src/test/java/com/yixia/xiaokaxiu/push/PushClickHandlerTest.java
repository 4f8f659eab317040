/*
 * Delivers and taps three messages through the push handlers the app registers on its PushAgent;
 * each message's custom JSON names a jumpType. Every tap must start MainActivity. That intent is
 * fed to a single MainActivity, created on the first tap and given new intents afterwards. tap
 * returns the VideoDetailActivity or WebViewActivity that main starts, or null for a plain open.
 * Finally three notifications must exist, and each message id must have arrive, show and click
 * events among the app's stored events and the batches the stub server received.
 */
package com.yixia.xiaokaxiu.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.yixia.log.database.LoggerModel;
import com.yixia.log.util.TaskExecutor;
import com.yixia.xiaokaxiu.activity.MainActivity;
import com.yixia.xiaokaxiu.activity.VideoDetailActivity;
import com.yixia.xkx.web.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServerRule;

/**
 * The push handlers the app registers at start: a delivered message is shown and its arrival and
 * show are tracked; its tap opens main, which opens video detail or the web page by jumpType.
 */
@RunWith(RobolectricTestRunner.class)
public class PushClickHandlerTest
{
    @ClassRule
    public static final StubServerRule server = new StubServerRule();
    /**
     * Shared across taps, so later taps reach the same main screen through newIntent instead of
     * creating a second instance.
     */
    private static ActivityController<MainActivity> mainScreen;

    @Test
    public void deliveredMessageIsTrackedAndItsTapOpensItsScreen() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        PushAgent agent = PushAgent.getInstance(app);

        // jumpType 10001 only opens main, so tap must find no detail or web screen started.
        assertNull(tap(app, agent, "m-main", "{\"jumpType\":10001,\"pushFrom\":\"op\",\"contentType\":\"1\"}"));

        Intent video = tap(app, agent, "m-video",
                "{\"jumpType\":30002,\"itemId\":\"v42\",\"pushFrom\":\"op\",\"contentType\":\"2\"}");
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        // The video's item id arrives in the _data extra.
        assertEquals("v42", video.getStringExtra("_data"));

        Intent web = tap(app, agent, "m-web",
                "{\"jumpType\":11000,\"link\":\"" + server.baseUrl() + "/privacy\",\"pushFrom\":\"op\",\"contentType\":\"3\"}");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/privacy", web.getStringExtra("web_url"));

        // Each delivered message must leave one notification, three in all.
        assertEquals(3, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        List<JSONObject> events = trackedEvents();
        for (String id : new String[] {"m-main", "m-video", "m-web"})
        {
            for (String name : new String[] {"push_arrive", "push_show", "push_click"})
            {
                assertTrue(name + " of " + id + " not tracked in " + events, tracked(events, name, id));
            }
        }
    }

    /** Delivers the message, taps it, and returns the video detail or web page the main screen it opened started. */
    private static Intent tap(Application app, PushAgent agent, String id, String custom)
    {
        // msg_id ties the tracked events to this message; custom is the JSON the handlers read.
        UMessage msg = new UMessage();
        msg.msg_id = id;
        msg.custom = custom;
        agent.deliver(app, msg);
        // Drains any activities started during delivery, so the next one read comes from the tap.
        while (shadowOf(app).getNextStartedActivity() != null)
        {
        }
        agent.tap(app, msg);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertNotNull("the tap opened nothing", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        if (mainScreen == null)
        {
            // The first tap's intent builds the main screen through create() only.
            mainScreen = Robolectric.buildActivity(MainActivity.class, main).create();
        }
        else
        {
            mainScreen.newIntent(main); // singleTask: the open main screen gets the tap's intent
        }
        // Scans the activities main started and returns the first detail or web screen, skipping
        // the rest; returns null when neither was started.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; )
        {
            String cls = next.getComponent().getClassName();
            if (cls.equals(VideoDetailActivity.class.getName()) || cls.equals(WebViewActivity.class.getName()))
            {
                return next;
            }
        }
        return null;
    }

    /** Events still stored by the app's event log, and those it already uploaded to the backend. */
    private static List<JSONObject> trackedEvents() throws Exception
    {
        // Blocks until an empty task submitted to the log's TaskExecutor has run, for at most 5 s;
        // a timeout throws.
        TaskExecutor.getInstance().submit(new Runnable()
        {
            @Override
            public void run()
            {
            }
        }).get(5, TimeUnit.SECONDS);
        List<JSONObject> events = new ArrayList<>();
        // Each stored LoggerModel row holds one event as a JSON string.
        for (LoggerModel row : SQLite.select().from(LoggerModel.class).queryList())
        {
            events.add(new JSONObject(row.getData()));
        }
        // Server batches are read under the store's lock. Each batch's JSON holds an event array,
        // whose entries are added one by one.
        synchronized (server.store())
        {
            for (Object batch : server.store().events)
            {
                JSONArray array = new JSONObject(String.valueOf(batch)).getJSONArray("event");
                for (int i = 0; i < array.length(); i++)
                {
                    events.add(array.getJSONObject(i));
                }
            }
        }
        return events;
    }

    /**
     * Linear search for an event whose event name and msgId both match. optString gives "" for a
     * missing field, so events lacking either field never match a non-empty id.
     */
    private static boolean tracked(List<JSONObject> events, String name, String msgId)
    {
        for (JSONObject e : events)
        {
            if (name.equals(e.optString("event")) && msgId.equals(e.optString("msgId")))
            {
                return true;
            }
        }
        return false;
    }
}
