package com.yixia.xiaokaxiu.model;

import java.io.Serializable;

/** A topic page: the topic, its creator, its share texts and how many took part. */
public class TopicContentModle implements Serializable {
    private String topicid;
    private String topic;
    private String desc;
    private String toptype;
    private String event_id;
    private int opusnum;
    private int all_musics;
    private String musicid;
    private long memberid;
    private String smallcover;
    private MemberBean member;
    private ShareBean share;

    public String getTopicid() { return topicid; }
    public void setTopicid(String topicid) { this.topicid = topicid; }
    public String getTopic() { return topic; }
    public void setTopic(String topic) { this.topic = topic; }
    public String getDesc() { return desc; }
    /** "0" a plain topic, "1" an event topic. */
    public String getToptype() { return toptype; }
    public String getEvent_id() { return event_id; }
    public int getOpusnum() { return opusnum; }
    /** 1 when every song may be used for the topic. */
    public int getAll_musics() { return all_musics; }
    public String getMusicid() { return musicid; }
    public long getMemberid() { return memberid; }
    public String getSmallcover() { return smallcover; }
    public MemberBean getMember() { return member; }
    public ShareBean getShare() { return share; }

    /** The member who created the topic. */
    public static class MemberBean implements Serializable {
        private long memberid;
        private String nickname;
        private String avatar;

        public long getMemberid() { return memberid; }
        public String getNickname() { return nickname; }
        public String getAvatar() { return avatar; }
    }

    /** The texts for sharing the topic to each platform. */
    public static class ShareBean implements Serializable {
        private String weibo_other;
        private String weixin_other;
        private String weixinCircle_other;
        private String qZone_other;
        private String qq_other;

        public String getWeibo_other() { return weibo_other; }
        public String getWeixin_other() { return weixin_other; }
        public String getWeixinCircle_other() { return weixinCircle_other; }
        public String getQZone_other() { return qZone_other; }
        public String getQq_other() { return qq_other; }
    }
}
