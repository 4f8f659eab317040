/*
 * Checks that a topic page and an event page render server data and filter videos by their link.
 * Each test stores two videos, only one carrying the topic or event id, then opens the screen with
 * an intent naming that id. firstRow polls the shared video_page_list until its adapter has an
 * item. Because each adapter item is a list of videos, the assertions check its size and the first
 * video's title. Header texts and hidden sections are read straight off the screen's views.
 */
package com.yixia.xiaokaxiu.controllers.activity.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yixia.musiclib.R;
import com.yixia.xiaokaxiu.controllers.activity.event.EventActivity;
import com.yixia.xiaokaxiu.model.VideoModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServerRule;

/** A topic page and an event page show the server's topic or event and only their own videos. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @SuppressWarnings("unchecked")
    private static List<VideoModel> firstRow(ListView list) throws Exception {
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Item 0 of the adapter is a whole row of videos, cast from the Object the adapter
        // returns.
        return (List<VideoModel>) list.getAdapter().getItem(0);
    }

    @Test
    public void topicPageShowsTheTopicItsCreatorAndItsVideos() throws Exception {
        String creator = server.store().addUser("话题主", "13800000054").getString("id");
        JSONObject topic = server.store().addTopic("夏日舞蹈");
        // userId links the topic to its creator, whose nickname the header shows with a leading
        // "@".
        topic.put("userId", creator);
        // Only this video carries the topic's id; the second has none, so a row of size 1 shows
        // the page filters.
        server.store().addVideo(creator, "in the topic", "http://v/1.mp4").put("topicId", topic.getString("id"));
        server.store().addVideo(creator, "elsewhere", "http://v/2.mp4");
        // The topic screen takes its id as the string extra "d"; the event screen below takes a
        // long under "eventid".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("d", topic.getString("id"));
        TopicActivity screen = Robolectric.buildActivity(TopicActivity.class, intent).setup().visible().get();

        List<VideoModel> row = firstRow((ListView) screen.findViewById(R.id.video_page_list));
        assertEquals(1, row.size());
        assertEquals("in the topic", row.get(0).getTitle());
        assertEquals("夏日舞蹈", ((TextView) screen.findViewById(R.id.topic_title)).getText().toString());
        assertEquals("@话题主", ((TextView) screen.findViewById(R.id.topic_creator_name)).getText().toString());
        assertFalse(screen.findViewById(R.id.topic_content_desc_txt).isShown()); // the topic has no description
    }

    @Test
    public void eventPageShowsTheEventAndItsVideos() throws Exception {
        String author = server.store().addUser("参与者", "13800000057").getString("id");
        // The event's page URL points at the stub server's own h5 path.
        JSONObject event = server.store().addEvent("街舞大赛", server.baseUrl() + "/h5/event.html");
        event.put("content", "跳起来");
        server.store().addVideo(author, "my entry", "http://v/3.mp4").put("eventId", event.getString("id"));
        server.store().addVideo(author, "not an entry", "http://v/4.mp4");
        // The store keeps ids as strings, so the event id is parsed to the long the screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventActivity.class).putExtra("eventid", Long.parseLong(event.getString("id")));
        EventActivity screen = Robolectric.buildActivity(EventActivity.class, intent).setup().visible().get();

        List<VideoModel> row = firstRow((ListView) screen.findViewById(R.id.video_page_list));
        assertEquals(1, row.size());
        assertEquals("my entry", row.get(0).getTitle());
        assertEquals("街舞大赛", ((TextView) screen.findViewById(R.id.event_title)).getText().toString());
        assertEquals("跳起来", ((TextView) screen.findViewById(R.id.event_dec)).getText().toString());
        assertFalse(screen.findViewById(R.id.event_sponsor_layout).isShown()); // not a sponsor's duet event
        // With no sponsor section, the join button shows this label.
        assertEquals("Join now", ((TextView) screen.findViewById(R.id.event_imm_part_btn)).getText().toString());
    }
}
