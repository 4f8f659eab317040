/*
 * Holds a CountMapBean of per-category counters and a SystemBean for the latest system message,
 * with plain getters and setters; either may be null until set.
 */
package com.yixia.xiaokaxiu.mvp.bean;

/**
 * 消息管理中心model
 *
 */
public class MessageBean {

    private CountMapBean countMap;
    private SystemBean lastestMessageSystem;

    /**
     * Returns null, not an empty CountMapBean, when nothing was set, so callers must check before
     * reading the counters.
     */
    public CountMapBean getCountMap() {
        return countMap;
    }

    public void setCountMap(CountMapBean countMap) {
        this.countMap = countMap;
    }

    public SystemBean getLastestMessageSystem() {
        return lastestMessageSystem;
    }

    public void setLastestMessageSystem(SystemBean lastestMessageSystem) {
        this.lastestMessageSystem = lastestMessageSystem;
    }

    /**
     * Five int counters named at, comment, fan, liked and system; each starts at 0 and changes
     * only through its setter, with no check against negative values.
     */
    public static class CountMapBean {

        private int at;
        private int comment;
        private int fan;
        private int liked;
        private int system;

        public int getAt() {
            return at;
        }

        public void setAt(int at) {
            this.at = at;
        }

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public int getFan() {
            return fan;
        }

        public void setFan(int fan) {
            this.fan = fan;
        }

        public int getLiked() {
            return liked;
        }

        public void setLiked(int liked) {
            this.liked = liked;
        }

        public int getSystem() {
            return system;
        }

        public void setSystem(int system) {
            this.system = system;
        }
    }
}
