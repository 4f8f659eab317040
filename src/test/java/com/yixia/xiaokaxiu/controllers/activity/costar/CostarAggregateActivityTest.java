package com.yixia.xiaokaxiu.controllers.activity.costar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.adapters.CostarAggregateAdapter;
import com.yixia.xiaokaxiu.model.CostarAggregateModel;
import com.yixia.xiaokaxiu.model.VideoModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServerRule;

/** Job 55: the duet aggregate page loads from the server the duets grouped by the video they were made with. */
@RunWith(RobolectricTestRunner.class)
public class CostarAggregateActivityTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    @Test
    public void showsTheDuetsOfEachVideo() throws Exception {
        String userId = server.store().addUser("singer", "13800000055").getString("id");
        JSONObject origin = server.store().addVideo(userId, "the original", "http://v/1.mp4");
        JSONObject duet = server.store().addVideo(userId, "our duet", "http://v/2.mp4");
        server.store().addVideo(userId, "a solo", "http://v/3.mp4");
        synchronized (server.store()) {
            duet.put("originVideoId", Long.parseLong(origin.getString("id")));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CostarAggregateActivity.class);
        CostarAggregateActivity screen = Robolectric.buildActivity(CostarAggregateActivity.class, intent).setup().visible().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.music_list);
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        CostarAggregateAdapter adapter = (CostarAggregateAdapter) list.getAdapter();
        assertEquals(1, adapter.getData().size());
        CostarAggregateModel group = (CostarAggregateModel) adapter.getData().get(0);
        assertEquals(1, group.getListCount());
        assertEquals("our duet", ((VideoModel) group.getLists().get(0)).title);
    }
}
