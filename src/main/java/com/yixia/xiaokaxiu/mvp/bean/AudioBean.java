/*
 * Audio item model with metadata, a nested example VideoBean, a UserBean owner and a list of url
 * strings, carried between components as a Parcelable. Data comes in through setters or the Parcel
 * constructor and goes out through getters or writeToParcel, and those last two must keep the same
 * field sequence. isValid treats an item as usable only when id is non-empty, and getType reports
 * the audio media constant whatever type was set.
 */
package com.yixia.xiaokaxiu.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AudioBean implements Parcelable {

    private String actor;
    private int audioType;
    private String content;
    private String cover;
    private int coverHeight;
    private int coverWidth;
    private long createdAt;
    private long duration;
    private VideoBean example;
    private String id;
    /**
     * Stored in the parcel as a single byte, 1 for true and 0 for false, and read back as true for
     * any non-zero byte.
     */
    private boolean isFavorited;
    private String lyric;
    private int originalVideoId;
    private int shootingType;
    private String timeLyric;
    private String title;
    private int totalVideoQuantity;
    /**
     * Set through setType and written to the parcel, but getType never reads it, so a value of 1
     * stored here still reports 2 from getType.
     */
    private int type;
    private UserBean user;
    @JSONField(serialize = false)
    private List<String> url;
    private int uploadFrom;

    private int fromSource;

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public VideoBean getExample() {
        return example;
    }

    public void setExample(VideoBean example) {
        this.example = example;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isFavorited() {
        return isFavorited;
    }

    public void setIsFavorited(boolean isFavorited) {
        this.isFavorited = isFavorited;
    }

    public String getLyric() {
        return lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public int getOriginalVideoId() {
        return originalVideoId;
    }

    public void setOriginalVideoId(int originalVideoId) {
        this.originalVideoId = originalVideoId;
    }

    public int getShootingType() {
        return shootingType;
    }

    public void setShootingType(int shootingType) {
        this.shootingType = shootingType;
    }

    public String getTimeLyric() {
        return timeLyric;
    }

    public void setTimeLyric(String timeLyric) {
        this.timeLyric = timeLyric;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotalVideoQuantity() {
        return totalVideoQuantity;
    }

    public void setTotalVideoQuantity(int totalVideoQuantity) {
        this.totalVideoQuantity = totalVideoQuantity;
    }

    /**
     * Always returns ShotMediaConstant.MediaType_Audio, which is 2, even after setType(1) or a
     * parcel that carried another value.
     */
    public int getType() {
        return ShotMediaConstant.MediaType_Audio;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

    public int getUploadFrom() {
        return uploadFrom;
    }

    public void setUploadFrom(int uploadFrom) {
        this.uploadFrom = uploadFrom;
    }

    /**
     * True only when id is neither null nor empty, so a bean from the no-argument constructor
     * stays invalid until setId gets a non-empty string; no other field plays a part.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id);
    }

    public int getFromSource() {
        return fromSource;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.actor);
        dest.writeInt(this.audioType);
        dest.writeString(this.content);
        dest.writeString(this.cover);
        dest.writeInt(this.coverHeight);
        dest.writeInt(this.coverWidth);
        dest.writeLong(this.createdAt);
        dest.writeLong(this.duration);
        // Nested Parcelables are written with the same flags; the matching reads pass VideoBean's
        // and UserBean's class loaders so the nested types can be recreated.
        dest.writeParcelable(this.example, flags);
        dest.writeString(this.id);
        dest.writeByte(this.isFavorited ? (byte) 1 : (byte) 0);
        dest.writeString(this.lyric);
        dest.writeInt(this.originalVideoId);
        dest.writeInt(this.shootingType);
        dest.writeString(this.timeLyric);
        dest.writeString(this.title);
        dest.writeInt(this.totalVideoQuantity);
        dest.writeInt(this.type);
        dest.writeParcelable(this.user, flags);
        // The url list is written as a string list and rebuilt as a new ArrayList by
        // createStringArrayList, keeping element order.
        dest.writeStringList(this.url);
        dest.writeInt(this.uploadFrom);
        dest.writeInt(this.fromSource);
    }

    public AudioBean() {
    }

    /**
     * Reads back in the order writeToParcel writes; example and user come back null when null was
     * written for them.
     */
    protected AudioBean(Parcel in) {
        this.actor = in.readString();
        this.audioType = in.readInt();
        this.content = in.readString();
        this.cover = in.readString();
        this.coverHeight = in.readInt();
        this.coverWidth = in.readInt();
        this.createdAt = in.readLong();
        this.duration = in.readLong();
        this.example = in.readParcelable(VideoBean.class.getClassLoader());
        this.id = in.readString();
        this.isFavorited = in.readByte() != 0;
        this.lyric = in.readString();
        this.originalVideoId = in.readInt();
        this.shootingType = in.readInt();
        this.timeLyric = in.readString();
        this.title = in.readString();
        this.totalVideoQuantity = in.readInt();
        this.type = in.readInt();
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.url = in.createStringArrayList();
        this.uploadFrom = in.readInt();
        this.fromSource = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the platform rebuild AudioBean instances and arrays from a Parcel; newArray returns an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<AudioBean> CREATOR = new Parcelable.Creator<AudioBean>() {
        @Override
        public AudioBean createFromParcel(Parcel source) {
            return new AudioBean(source);
        }

        @Override
        public AudioBean[] newArray(int size) {
            return new AudioBean[size];
        }
    };
}
