/*
 * The video whose sound a video reuses: its id and title, shown in place of the audio line and
 * opened as a music page by id.
 */
package com.yixia.xiaokaxiu.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OriginVideo implements Parcelable {

    private String id;
    private String title;

    public OriginVideo() {
    }

    protected OriginVideo(Parcel in) {
        id = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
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

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OriginVideo> CREATOR = new Parcelable.Creator<OriginVideo>() {
        @Override
        public OriginVideo createFromParcel(Parcel source) {
            return new OriginVideo(source);
        }

        @Override
        public OriginVideo[] newArray(int size) {
            return new OriginVideo[size];
        }
    };
}
