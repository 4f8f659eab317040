/*
 * Feeds a recommend-feed reply straight into the strategy's onResult under the task name
 * GET_FEED_MEDIA_TASK. It checks that both parsed videos reach the view carrying source 2. The two
 * static helpers, a lifecycle that never starts and a view that collects shown videos, are also
 * used by the follow feed test.
 */
package com.yixia.xiaokaxiu.mvp.strategy;

import static org.junit.Assert.assertEquals;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;

import com.yixia.xiaokaxiu.http.HttpResult;
import com.yixia.xiaokaxiu.mvp.bean.VideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoListLoadFromRecommendTest {

    /** The videos of a recommended feed reply are shown tagged with the recommend source, 2. */
    @Test
    public void replyVideosCarryTheRecommendSource() {
        final List<VideoBean> shown = new ArrayList<>();
        VideoListLoadFromRecommend strategy = new VideoListLoadFromRecommend(RuntimeEnvironment.getApplication(), screen(), showingInto(shown));
        HttpResult<String> reply = new HttpResult<>();
        // The reply data is a JSON string whose rows array holds two videos with ids v1 and v2.
        reply.setData("{\"rows\":[{\"id\":\"v1\"},{\"id\":\"v2\"}]}");
        strategy.onResult("GET_FEED_MEDIA_TASK", reply);

        assertEquals(2, shown.size());
        for (VideoBean video : shown) {
            assertEquals(strategy.getFromSource(), video.getFromSource());
            assertEquals(2, video.getFromSource());
        }
    }

    /** The lifecycle of a screen that is never started. */
    static Lifecycle screen() {
        // The owner exists only to back a LifecycleRegistry. The registry starts in INITIALIZED,
        // and nothing here moves it on.
        return new LifecycleOwner() {
            private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

            @Override
            public Lifecycle getLifecycle() {
                return lifecycle;
            }
        }.getLifecycle();
    }

    /** A list view that adds each shown video to shown. */
    static VideoListView showingInto(final List<VideoBean> shown) {
        return new VideoListView() {
            @Override
            public void showVideos(List<? extends VideoBean> videos) {
                shown.addAll(videos);
            }

            // Errors are ignored, so a failed load shows up only as an empty shown list.
            @Override
            public void onError(Throwable throwable) {
            }
        };
    }
}
