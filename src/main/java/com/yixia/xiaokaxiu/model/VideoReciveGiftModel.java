package com.yixia.xiaokaxiu.model;

import java.io.Serializable;
import java.util.List;

/** One page of the gifts that a video received: who sent which gift, and how many. */
public class VideoReciveGiftModel implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String nickname;
        private String avatar;
        private String giftname;
        private int giftnum;

        public String getNickname() { return nickname; }
        public String getAvatar() { return avatar; }
        public String getGiftname() { return giftname; }
        public int getGiftnum() { return giftnum; }
    }
}
