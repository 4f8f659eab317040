/*
 * Builds a per-event identifier: it joins the channel, server-adjusted seconds, the nanosecond
 * clock and a random double with colons, then passes that string through IpHashUtils.hash.
 */
package com.yixia.xiaokaxiu.statistic;

import android.support.annotation.NonNull;

import java.util.Random;

import video.yixia.tv.lab.collection.IpHashUtils;

public final class UniqueIdGenerator {
    private static Random random;

    /**
     * On first use, creates one shared Random seeded with server-adjusted seconds. Every later
     * call draws from that same sequence.
     */
    private static double nextRandomValue() {
        if (random == null) {
            random = new Random(ServerTimeSync.getServerTimeSeconds());
        }
        return random.nextDouble();
    }
    
    /**
     * 生成唯一ID
     */
    public static String createUniqueId(@NonNull String channel) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(channel)
                .append(":")
                .append(ServerTimeSync.getServerTimeSeconds())
                .append(":")
                .append(System.nanoTime())
                .append(":")
                .append(nextRandomValue());
        return IpHashUtils.hash(stringBuilder.toString());
    }
}
