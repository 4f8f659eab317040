/*
 * One topic as the server sends it (topic detail, discovery, a video's topic) and as it travels to
 * the topic page and back from the topic picker as a Parcelable: id, title, description, share url,
 * creator and the number of videos in it. The Parcel constructor and writeToParcel must keep
 * the same field order.
 */
package com.yixia.xiaokaxiu.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicBean implements Parcelable {

    private String id;
    private String title;
    private String content;
    private String url;
    private long totalVideoQuantity;
    private UserBean user;

    public TopicBean() {
    }

    /**
     * A topic known only by id and title, as the publish screen restores it from a draft.
     */
    public TopicBean(String id, String title) {
        this.id = id;
        this.title = title;
    }

    protected TopicBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
        url = in.readString();
        totalVideoQuantity = in.readLong();
        user = in.readParcelable(UserBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeLong(totalVideoQuantity);
        dest.writeParcelable(user, flags);
    }

    public String getId() {
        return id;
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

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTotalVideoQuantity() {
        return totalVideoQuantity;
    }

    public void setTotalVideoQuantity(long totalVideoQuantity) {
        this.totalVideoQuantity = totalVideoQuantity;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TopicBean> CREATOR = new Parcelable.Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel source) {
            return new TopicBean(source);
        }

        @Override
        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };
}
