/*
 * Checks that routing to module "found", page "PlayTogetherActivity", opens a screen that takes
 * its title and description from the server's found header, not from the title extra. The screen
 * must also list both videos newest first. The seeded data links the two videos: the newest
 * carries a music track, and the older one names it as its origin. The newest row can therefore
 * show one invitation and the music's name. Header and list arrive separately, so the test polls
 * until both have landed.
 */
package com.yixia.xiaokaxiu.found.playtogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yixia.xiaokaxiu.foundactivitymodule.R;
import com.yixia.xiaokaxiu.model.VideoModel;

import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServerRule;
import unnamed.Router;

/** The "found" route opens play together, which shows the server's header texts and lists its videos. */
@RunWith(RobolectricTestRunner.class)
public class PlayTogetherActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    @SuppressWarnings("unchecked")
    public void routeOpensTheListWithTheServersVideos() throws Exception {
        String userId = server.store().addUser("joker", "13800000001").getString("id");
        com.alibaba.fastjson.JSONObject second = server.store().addVideo(userId, "second duet", "http://127.0.0.1/v2.mp4");
        // A createdAt of Long.MAX_VALUE makes the second duet the newest, so it is row 0.
        second.put("createdAt", Long.MAX_VALUE);
        // The audio's id on the video is what lets its row show the music name 晴天.
        second.put("audioId", server.store().addAudio("晴天", userId, "http://127.0.0.1/a.mp3").getString("id"));
        // originVideoId points the first duet at the second, which gives the second exactly one
        // duet made with it and so "1 invited".
        server.store().addVideo(userId, "first duet", "http://127.0.0.1/v1.mp4").put("originVideoId", Long.parseLong(second.getString("id")));
        // A type-2 header supplies the texts this screen shows in its title and description.
        server.store().foundHeaders.add(com.alibaba.fastjson.JSON.parseObject("{\"type\":2,\"title\":\"一起玩\",\"desc\":\"和朋友合拍\",\"iconurl_large\":\"\"}"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Router.create().module("found").page("PlayTogetherActivity")
                .putString("extra_title", "Play together").build().navigate(host));
        Intent intent = shadowOf(host).getNextStartedActivity();

        PlayTogetherActivity screen = Robolectric.buildActivity(PlayTogetherActivity.class, intent).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.rv_video_list);
        List<VideoModel> shown = ((BaseQuickAdapter<VideoModel, ?>) list.getAdapter()).getData();
        TextView desc = screen.findViewById(R.id.tv_activity_desc);
        // The list and the header load separately, so the loop waits for both: two rows and a
        // non-empty description.
        for (int i = 0; i < 250 && (shown.size() < 2 || desc.getText().length() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(2, shown.size());
        // The header's title replaces the "Play together" passed in the extra.
        assertEquals("一起玩", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString()); // the server's header texts
        assertEquals("和朋友合拍", desc.getText().toString());
        assertEquals("first duet second duet", shown.get(1).getTitle() + " " + shown.get(0).getTitle());
        assertEquals("joker", shown.get(0).getNickname());
        android.view.View row = list.getChildAt(0); // the newest: one duet was made with it, on its music
        assertEquals("1 invited", ((TextView) row.findViewById(R.id.tv_invited_num)).getText().toString());
        assertEquals("晴天", ((TextView) row.findViewById(R.id.tv_music_name)).getText().toString());
    }
}
