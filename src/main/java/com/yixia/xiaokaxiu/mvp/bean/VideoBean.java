/*
 * One video as the server sends it (parsed by fastjson from the feed, detail and upload replies)
 * and as it travels between screens as a Parcelable: play urls, cover and size, the author, its
 * audio, topic, battle and origin video, the @ marks in the title and the like/comment counts.
 * fromSource, impId and isClientShow are filled in on the client for statistics. The Parcel
 * constructor and writeToParcel must read and write the same fields in the same order.
 */
package com.yixia.xiaokaxiu.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * Most String getters turn null into "", but getDownloadUrl, getAudioId and getImpId return the
 * stored String. Those three, getUrl and every object field can therefore be null.
 */
public class VideoBean implements Parcelable {

    private String id;
    private String title;
    private String cover;
    private List<String> url;
    private String downloadUrl;
    private int width;
    private int height;
    private long duration;
    private long createdAt;
    private long likedAt;
    /**
     * isLiked and likedCount are stored apart, and setLiked leaves likedCount unchanged, so a like
     * toggle has to set both to keep the count in step.
     */
    private boolean isLiked;
    private long likedCount;
    private long commentCount;
    private int playType;
    /**
     * battleId is its own field and is not read from battle, so the two can differ; getBattleId
     * gives "" when it is missing.
     */
    private String battleId;
    private UserBean user;
    private AudioBean audio;
    private TopicBean topic;
    private BattleBean battle;
    private OriginVideo originVideo;
    /**
     * Ids of the sound the video uses: its audio, or the video it reuses the sound of (0 if none).
     */
    private String audioId;
    private long originVideoId;
    private List<AtDataBean> atInfo;
    /**
     * Set on the client: the list the video was shown in, the impression id of the feed reply and
     * whether its exposure has been reported.
     */
    private int fromSource;
    private String impId;
    private boolean isClientShow;

    public VideoBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected VideoBean(Parcel in) {
        // A field added or moved here must be added or moved at the same position in
        // writeToParcel, or every later field is read from the wrong bytes.
        id = in.readString();
        title = in.readString();
        cover = in.readString();
        // Pairs with writeStringList: a null list is written as length -1 and read back as null,
        // not as an empty list.
        url = in.createStringArrayList();
        downloadUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
        createdAt = in.readLong();
        likedAt = in.readLong();
        // Booleans travel as one byte, 1 or 0, and any non-zero byte reads as true.
        isLiked = in.readByte() != 0;
        likedCount = in.readLong();
        commentCount = in.readLong();
        playType = in.readInt();
        battleId = in.readString();
        // Each nested bean is read with its own class's loader so that its CREATOR can be found; a
        // null written by writeParcelable comes back as null.
        user = in.readParcelable(UserBean.class.getClassLoader());
        audio = in.readParcelable(AudioBean.class.getClassLoader());
        topic = in.readParcelable(TopicBean.class.getClassLoader());
        battle = in.readParcelable(BattleBean.class.getClassLoader());
        originVideo = in.readParcelable(OriginVideo.class.getClassLoader());
        audioId = in.readString();
        originVideoId = in.readLong();
        // Uses the same AtDataBean CREATOR whose instances writeTypedList writes; a null atInfo is
        // written as -1 and comes back null.
        atInfo = in.createTypedArrayList(AtDataBean.CREATOR);
        // The client-set statistics fields are parcelled too, so the list source, impression id
        // and exposure flag survive a move to another screen.
        fromSource = in.readInt();
        impId = in.readString();
        isClientShow = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeStringList(url);
        dest.writeString(downloadUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
        dest.writeLong(createdAt);
        dest.writeLong(likedAt);
        dest.writeByte(isLiked ? (byte) 1 : (byte) 0);
        dest.writeLong(likedCount);
        dest.writeLong(commentCount);
        dest.writeInt(playType);
        dest.writeString(battleId);
        // The write flags are passed on to each nested bean's own writeToParcel.
        dest.writeParcelable(user, flags);
        dest.writeParcelable(audio, flags);
        dest.writeParcelable(topic, flags);
        dest.writeParcelable(battle, flags);
        dest.writeParcelable(originVideo, flags);
        dest.writeString(audioId);
        dest.writeLong(originVideoId);
        dest.writeTypedList(atInfo);
        dest.writeInt(fromSource);
        dest.writeString(impId);
        dest.writeByte(isClientShow ? (byte) 1 : (byte) 0);
    }

    /**
     * A video can be played or opened only when it has an id.
     */
    public boolean isValid() {
        // TextUtils.isEmpty is true for both null and "", so an id of either makes the video
        // invalid. Because getId maps null to "", this equals !getId().isEmpty().
        return !TextUtils.isEmpty(id);
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<String> getUrl() {
        // Returned as stored: null when the reply has no url list, unlike title and cover, which
        // default to "".
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * width and height stay 0 when not sent, so a ratio computed from them needs a zero check.
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getLikedAt() {
        return likedAt;
    }

    public void setLikedAt(long likedAt) {
        this.likedAt = likedAt;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public long getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(long likedCount) {
        this.likedCount = likedCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getBattleId() {
        return battleId == null ? "" : battleId;
    }

    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public AudioBean getAudio() {
        return audio;
    }

    public void setAudio(AudioBean audio) {
        this.audio = audio;
    }

    public TopicBean getTopic() {
        return topic;
    }

    public void setTopic(TopicBean topic) {
        this.topic = topic;
    }

    public BattleBean getBattle() {
        return battle;
    }

    public void setBattle(BattleBean battle) {
        this.battle = battle;
    }

    public OriginVideo getOriginVideo() {
        return originVideo;
    }

    public void setOriginVideo(OriginVideo originVideo) {
        this.originVideo = originVideo;
    }

    public String getAudioId() {
        // Returned as stored and may be null, unlike getId and getBattleId.
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public long getOriginVideoId() {
        // Kept apart from originVideo and not derived from originVideo.getId(), which is a String,
        // so the two are not kept in step.
        return originVideoId;
    }

    public void setOriginVideoId(long originVideoId) {
        this.originVideoId = originVideoId;
    }

    public List<AtDataBean> getAtInfo() {
        return atInfo;
    }

    public void setAtInfo(List<AtDataBean> atInfo) {
        this.atInfo = atInfo;
    }

    public int getFromSource() {
        return fromSource;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public String getImpId() {
        // May be null until the client sets it from a feed reply.
        return impId;
    }

    public void setImpId(String impId) {
        this.impId = impId;
    }

    public boolean isClientShow() {
        return isClientShow;
    }

    public void setClientShow(boolean clientShow) {
        isClientShow = clientShow;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Android finds this field by its exact name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<VideoBean> CREATOR = new Parcelable.Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel source) {
            return new VideoBean(source);
        }

        @Override
        public VideoBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the caller to fill.
            return new VideoBean[size];
        }
    };
}
