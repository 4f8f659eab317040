/*
 * Checks paging of the follow feed strategy against the stub server. The member follows a star who
 * has two videos, and asking for page 2 after the newer video must deliver only the older one to
 * the list view. The never-started lifecycle and the collecting view come from
 * VideoListLoadFromRecommendTest, and the login comes from MineFragmentTest.
 */
package com.yixia.xiaokaxiu.mvp.strategy;

import static org.junit.Assert.assertEquals;

import com.yixia.xiaokaxiu.mvp.bean.VideoBean;
import com.yixia.xiaokaxiu.ui.mine.MineFragmentTest;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class VideoListLoadFromFollowTest {
    @ClassRule
    public static final StubServerRule server = new StubServerRule();

    /** The player's next page of the follow feed starts after the last video it holds. */
    @Test
    public void nextPageFollowsTheLastVideoLoaded() throws Exception {
        Store store = server.store();
        String me = store.addUser("follow-pager", "13800000031").getString("id");
        String star = store.addUser("follow-star", "13800000032").getString("id");
        store.follow(me, star);
        // The video added later is held as first and the earlier one as second; the feed is
        // expected to list first ahead of second.
        String second = store.addVideo(star, "older", server.fileUrl("o.mp4")).getString("id");
        String first = store.addVideo(star, "newer", server.fileUrl("n.mp4")).getString("id");
        MineFragmentTest.login(store, me);
        final List<VideoBean> shown = new ArrayList<>();
        VideoListLoadFromFollow strategy = new VideoListLoadFromFollow(RuntimeEnvironment.getApplication(),
                VideoListLoadFromRecommendTest.screen(), VideoListLoadFromRecommendTest.showingInto(shown));

        // Requests page 2 with first as the last loaded video id; the third argument is left
        // empty.
        strategy.loadPage(2, first, "");
        // Polls up to 250 rounds of looper idling plus a 20 ms sleep until the view receives
        // videos. Exactly one video, the older one, must arrive.
        for (int i = 0; i < 250 && shown.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, shown.size());
        assertEquals(second, shown.get(0).getId());
    }
}
