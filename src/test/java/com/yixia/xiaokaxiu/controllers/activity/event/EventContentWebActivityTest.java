/*
 * Opens EventContentWebActivity with a serialized EventModel under the "eventmodel" extra, then
 * checks three things. The top bar must show the topic, and the web view must load the event's
 * link with a secdata query appended. A share-info request naming the event id must also reach the
 * server, found by polling the store's recorded requests under its lock.
 */
package com.yixia.xiaokaxiu.controllers.activity.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.EventModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServerRule;

/** An event opens its web page under the event's title and asks the server for the event's share texts. */
@RunWith(RobolectricTestRunner.class)
public class EventContentWebActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void opensTheEventPageAndAsksForItsShareTexts() throws Exception {
        EventModel event = new EventModel();
        event.setTopic("Summer dance");
        event.setEventid(77);
        // The link is built on the server's base URL, and only its prefix is checked below.
        event.setLink(server.baseUrl() + "/h5/event77.html");
        Bundle b = new Bundle();
        b.putSerializable("eventmodel", event);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventContentWebActivity.class).putExtras(b);
        EventContentWebActivity screen = Robolectric.buildActivity(EventContentWebActivity.class, intent).setup().visible().get();

        assertEquals("Summer dance", ((TextView) screen.findViewById(R.id.tv_top_nav_title)).getText().toString());
        WebView web = (WebView) screen.findViewById(R.id.event_web);
        // Only the prefix is compared, because the activity builds the secdata value itself. The
        // failure message prints the URL that was actually loaded.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(event.getLink() + "?secdata="));
        JSONObject sent = null;
        // Each round drains the looper, sleeps 20 ms and scans every recorded request, keeping the
        // last matching one. The loop stops once a match is found or after 250 rounds.
        for (int i = 0; i < 250 && sent == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            synchronized (server.store()) {
                for (JSONObject r : server.store().requests) {
                    if (r.getString("path").equals("/event/api/get_shareinfo")) sent = r;
                }
            }
        }
        // The body must contain eventid=77, the id set on the model. String.valueOf prints either
        // null or the whole request when the check fails.
        assertTrue(String.valueOf(sent), sent != null && sent.getString("body").contains("eventid=77"));
    }
}
