/*
 * Describes a video ready to publish: file paths, size, music, topic, shot and binding ids, and
 * several int type codes. It is serialized through annotated fields and is also passed between
 * components as a Parcelable, whose writeToParcel and Parcel constructor share one fixed field
 * sequence. Three string getters (topicId, topicTitle, shotId) return an empty string in place of
 * null, while the other getters return fields as stored.
 */
package com.yixia.xiaokaxiu.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PublishBean implements Parcelable {

    /**
     * Every field carries Expose and a SerializedName whose value repeats the field name exactly,
     * including the all-lowercase videofrom, so the serialized keys match the Java field names.
     */
    @Expose
    @SerializedName(value = "saveVideoPath")
    private String saveVideoPath;
    @Expose
    @SerializedName(value = "outputVideoPath")
    private String outputVideoPath;
    @Expose
    @SerializedName(value = "width")
    private int width;
    @Expose
    @SerializedName(value = "height")
    private int height;
    @Expose
    @SerializedName(value = "musicId")
    private String musicId;
    @Expose
    @SerializedName(value = "outputVideoCoverPath")
    private String outputVideoCoverPath;
    @Expose
    @SerializedName(value = "videoType")
    private int videoType;
    /**
     * duration is an int here, unlike the long duration in AudioBean, and is parceled with
     * writeInt.
     */
    @Expose
    @SerializedName(value = "duration")
    private int duration;
    @Expose
    @SerializedName(value = "bindVideoId")
    private String bindVideoId;
    @Expose
    @SerializedName(value = "playType")
    private int playType;
    @Expose
    @SerializedName(value = "topicId")
    private String topicId;
    @Expose
    @SerializedName(value = "topicTitle")
    private String topicTitle;
    @Expose
    @SerializedName(value = "videofrom")
    private int videofrom;
    @Expose
    @SerializedName(value = "shotId")
    private String shotId;

    public String getSaveVideoPath() {
        return saveVideoPath;
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    public String getOutputVideoPath() {
        return outputVideoPath;
    }

    public void setOutputVideoPath(String outputVideoPath) {
        this.outputVideoPath = outputVideoPath;
    }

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

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getOutputVideoCoverPath() {
        return outputVideoCoverPath;
    }

    public void setOutputVideoCoverPath(String outputVideoCoverPath) {
        this.outputVideoCoverPath = outputVideoCoverPath;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getBindVideoId() {
        return bindVideoId;
    }

    public void setBindVideoId(String bindVideoId) {
        this.bindVideoId = bindVideoId;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    /**
     * Returns an empty string when topicId is null; the null stays in the field, so writeToParcel
     * still writes null and the rebuilt bean again returns an empty string here.
     */
    public String getTopicId() {
        return topicId == null ? "" : topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle == null ? "" : topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public int getVideofrom() {
        return videofrom;
    }

    public void setVideofrom(int videofrom) {
        this.videofrom = videofrom;
    }

    /**
     * Same null-to-empty rule as getTopicId, so a caller cannot tell an unset shotId from one set
     * to an empty string.
     */
    public String getShotId() {
        return shotId == null ? "" : shotId;
    }

    public void setShotId(String shotId) {
        this.shotId = shotId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.saveVideoPath);
        dest.writeString(this.outputVideoPath);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.musicId);
        dest.writeString(this.outputVideoCoverPath);
        dest.writeInt(this.videoType);
        dest.writeInt(this.duration);
        dest.writeString(this.bindVideoId);
        dest.writeInt(this.playType);
        dest.writeString(this.topicId);
        dest.writeString(this.topicTitle);
        dest.writeInt(this.videofrom);
        dest.writeString(this.shotId);
    }

    /**
     * Leaves strings null and ints 0 until setters run.
     */
    public PublishBean() {
    }

    /**
     * Reads fields exactly as writeToParcel wrote them; strings may come back null, and the three
     * null-safe getters hide that from callers.
     */
    protected PublishBean(Parcel in) {
        this.saveVideoPath = in.readString();
        this.outputVideoPath = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.musicId = in.readString();
        this.outputVideoCoverPath = in.readString();
        this.videoType = in.readInt();
        this.duration = in.readInt();
        this.bindVideoId = in.readString();
        this.playType = in.readInt();
        this.topicId = in.readString();
        this.topicTitle = in.readString();
        this.videofrom = in.readInt();
        this.shotId = in.readString();
    }

    /**
     * Lets the platform rebuild PublishBean instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PublishBean> CREATOR = new Parcelable.Creator<PublishBean>() {
        @Override
        public PublishBean createFromParcel(Parcel source) {
            return new PublishBean(source);
        }

        @Override
        public PublishBean[] newArray(int size) {
            return new PublishBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
