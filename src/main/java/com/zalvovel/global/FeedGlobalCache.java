/*
 * Holds one process-wide snapshot of feed videos: cacheVideos replaces it wholesale and
 * getCachedVideos returns a copy, both under the class lock, so readers never see a half-written
 * list.
 */
package com.zalvovel.global;

import android.content.Context;

import com.yixia.xiaokaxiu.mvp.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos most recently loaded by a feed, kept for the process.
 */
public final class FeedGlobalCache {

    private static final List<VideoBean> videos = new ArrayList<>();

    private FeedGlobalCache() {
    }

    public static synchronized void cacheVideos(Context context, List<VideoBean> list) {
        videos.clear();
        // A null list just empties the cache.
        if (list != null) {
            videos.addAll(list);
        }
    }

    public static synchronized List<VideoBean> getCachedVideos() {
        return new ArrayList<>(videos);
    }
}
