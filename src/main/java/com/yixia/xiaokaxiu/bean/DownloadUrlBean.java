/*
 * Carries a download URL and its MD5 string, and can be written to and rebuilt from an Android
 * Parcel so it can be passed between components.
 */
package com.yixia.xiaokaxiu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadUrlBean implements Parcelable {
    private String url;
    private String MD5;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "DownloadUrlEntity{" +
                "url='" + url + '\'' +
                ", MD5='" + MD5 + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, url then MD5; if
        // either side were swapped, the URL would land in the MD5 field.
        dest.writeString(this.url);
        dest.writeString(this.MD5);
    }

    public DownloadUrlBean() {
    }

    protected DownloadUrlBean(Parcel in) {
        this.url = in.readString();
        this.MD5 = in.readString();
    }

    /**
     * Parcel readers, such as the readParcelable call in UpdateVersionBean, use this to rebuild
     * instances.
     */
    public static final Creator<DownloadUrlBean> CREATOR = new Creator<DownloadUrlBean>() {
        @Override
        public DownloadUrlBean createFromParcel(Parcel source) {
            return new DownloadUrlBean(source);
        }

        @Override
        public DownloadUrlBean[] newArray(int size) {
            return new DownloadUrlBean[size];
        }
    };
}
