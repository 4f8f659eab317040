/*
 * Parcelable pair of a title and a VideoBean, written to and read from a Parcel in that order.
 */
package com.yixia.xiaokaxiu.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareExtraData implements Parcelable {

    private String title;
    private VideoBean videoBean;

    public ShareExtraData() {
    }

    /**
     * Returns an empty string for a null title, yet writeToParcel writes the raw field, so a null
     * title survives a parcel round trip unchanged.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public VideoBean getVideoBean() {
        return videoBean;
    }

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeParcelable(this.videoBean, flags);
    }

    /**
     * Reads title before videoBean to match writeToParcel; the nested bean is rebuilt with
     * VideoBean's class loader and comes back null if null was written.
     */
    protected ShareExtraData(Parcel in) {
        this.title = in.readString();
        this.videoBean = in.readParcelable(VideoBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ShareExtraData> CREATOR = new Parcelable.Creator<ShareExtraData>() {
        @Override
        public ShareExtraData createFromParcel(Parcel source) {
            return new ShareExtraData(source);
        }

        @Override
        public ShareExtraData[] newArray(int size) {
            return new ShareExtraData[size];
        }
    };
}
