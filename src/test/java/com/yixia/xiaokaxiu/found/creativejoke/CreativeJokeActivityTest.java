/*
 * Checks that routing to module "found", page "CreativeJokeActivity", yields an intent for
 * CreativeJokeActivity carrying the title extra. The screen built from that intent must show that
 * title and list both server videos, newest first. The test keeps a reference to the adapter's
 * data list and polls its size until the load fills it, so the check assumes the adapter updates
 * that same list.
 */
package com.yixia.xiaokaxiu.found.creativejoke;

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

/** The "found" route opens creative jokes, which lists the videos of the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class CreativeJokeActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    @SuppressWarnings("unchecked")
    public void routeOpensTheListWithTheServersVideos() throws Exception {
        String userId = server.store().addUser("joker", "13800000001").getString("id");
        server.store().addVideo(userId, "first joke", "http://127.0.0.1/v1.mp4");
        // A createdAt of Long.MAX_VALUE makes the second joke newer than any other video, so it
        // sorts first.
        server.store().addVideo(userId, "second joke", "http://127.0.0.1/v2.mp4").put("createdAt", Long.MAX_VALUE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Router.create().module("found").page("CreativeJokeActivity")
                .putString("extra_title", "Creative jokes").build().navigate(host));
        // navigate only asks the host to start the screen; Robolectric records the intent, which
        // is taken here and used to build the screen.
        Intent intent = shadowOf(host).getNextStartedActivity();

        CreativeJokeActivity screen = Robolectric.buildActivity(CreativeJokeActivity.class, intent).setup().visible().get();
        assertEquals("Creative jokes", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.rv_video_list);
        List<VideoModel> shown = ((BaseQuickAdapter<VideoModel, ?>) list.getAdapter()).getData();
        for (int i = 0; i < 250 && shown.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(2, shown.size());
        // The titles are read in reverse, position 1 before 0, so "first joke second joke" holds
        // only when the newest video is at position 0.
        assertEquals("first joke second joke", shown.get(1).getTitle() + " " + shown.get(0).getTitle());
        // The nickname comes from the author's user record, not from the video.
        assertEquals("joker", shown.get(0).getNickname());
    }
}
