/*
 * One battle (a challenge that videos join) as the server sends it and as the battle picker hands
 * it back to the publish screen as a Parcelable: id, title, cover and how many videos take part.
 */
package com.yixia.xiaokaxiu.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BattleBean implements Parcelable {

    private String id;
    private String title;
    private String cover;
    private long participateCount;

    public BattleBean() {
    }

    protected BattleBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        cover = in.readString();
        participateCount = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeLong(participateCount);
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

    public long getParticipateCount() {
        return participateCount;
    }

    public void setParticipateCount(long participateCount) {
        this.participateCount = participateCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BattleBean> CREATOR = new Parcelable.Creator<BattleBean>() {
        @Override
        public BattleBean createFromParcel(Parcel source) {
            return new BattleBean(source);
        }

        @Override
        public BattleBean[] newArray(int size) {
            return new BattleBean[size];
        }
    };
}
