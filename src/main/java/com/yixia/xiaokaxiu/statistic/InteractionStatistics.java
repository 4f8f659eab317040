/*
 * Holds interaction flags for the current play in one shared instance: comments viewed, shared,
 * commented, subscribe and favorite state, and the pause count. PlayStatistics reads them through
 * buildStatisticsMap as the base of its play event and clears them through reset when a play
 * starts and after each report.
 */
package com.yixia.xiaokaxiu.statistic;

import java.util.HashMap;
import java.util.Map;

/**
 * 程序内交互统计器
 */
public final class InteractionStatistics {
    /**
     * 是否喜欢
     */
    private boolean liked = false;

    /**
     * 收藏状态
     */
    private int favoriteState = 0;

    /**
     * 订阅状态
     */
    private int subscribeState = 0;

    /**
     * 分享次数
     */
    private int shareCount = 0;

    /**
     * 是否评论
     */
    private boolean commented = false;

    /**
     * 是否看过评论
     */
    private boolean viewCommented = false;

    private boolean pendingFlag = false;

    /**
     * 是否已分享
     */
    private boolean shared = false;

    private boolean reserved = false;
    /**
     * 暂停次数
     */
    private int pauseTimes = 0;

    private int clickCount = 0;

    private int replyCount = 0;

    private int lastState = -1;

    private long lastTime = 0L;

    private InteractionStatistics() {

    }

    public void increasePauseTimes() {
        pauseTimes ++;
    }

    private static class InstanceHolder {
        private static InteractionStatistics instance = new InteractionStatistics();
    }

    public static InteractionStatistics getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (InteractionStatistics.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new InteractionStatistics();
                }
            }
        }
        return InstanceHolder.instance;
    }

    /**
     * 是否收藏
     */
    public void setFavoriteState(boolean isLike) {
        // State 0 means no action since the last reset, 1 means set to true and 2 means set to
        // false, so the report can tell "unfavorited" apart from "untouched". setSubscribeState
        // uses the same scheme.
        this.favoriteState = isLike ? 1 : 2;
    }

    /**
     * 是否订阅
     */
    public void setSubscribeState(boolean subscribed) {
        this.subscribeState = subscribed ? 1 : 2;
    }

    public void setCommented() {
        this.commented = true;
    }

    public void setShared() {
        this.shared = true;
    }

    public void setViewCommented() {
        this.viewCommented = true;
    }

    public boolean isViewCommented() {
        return viewCommented;
    }

    /**
     * 生成交互统计参数
     */
    public Map<String, String> buildStatisticsMap() {
        // Booleans are sent as "1" or "0" and the two states as 0, 1 or 2. A new HashMap is made
        // on each call, so the caller can add its own keys without changing this object.
        Map<String, String> map = new HashMap<>();
        map.put("viewCommented", viewCommented ? "1" : "0");
        map.put("share", shared ? "1" : "0");
        map.put("commented", commented ? "1" : "0");

        map.put("subscribed", "" + subscribeState);
        map.put("favorited", "" + favoriteState);
        map.put("pauseTimes", "" + pauseTimes);
        return map;
    }

    /**
     * Runs from PlayStatistics.resetStatistics. lastState and lastTime are not cleared here.
     */
    public void reset() {
        liked = false;
        favoriteState = 0;
        subscribeState = 0;
        shareCount = 0;
        commented = false;
        viewCommented = false;

        shared = false;
        reserved = false;
        replyCount = 0;
        pauseTimes = 0;
        clickCount = 0;
    }
}
