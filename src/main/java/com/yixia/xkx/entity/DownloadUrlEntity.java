/*
 * Where the Android package of a new version is downloaded from, with its MD5 to check the file
 * against; part of the version check reply and carried in UpdateVersionBean's Parcel.
 */
package com.yixia.xkx.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class DownloadUrlEntity implements Parcelable {

    private String url;
    private String md5;

    public DownloadUrlEntity() {
    }

    protected DownloadUrlEntity(Parcel in) {
        url = in.readString();
        md5 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(md5);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @JSONField(name = "md5")
    public String getMD5() {
        return md5;
    }

    @JSONField(name = "md5")
    public void setMD5(String md5) {
        this.md5 = md5;
    }

    @Override
    public String toString() {
        return "DownloadUrlEntity{url='" + url + "', md5='" + md5 + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DownloadUrlEntity> CREATOR = new Parcelable.Creator<DownloadUrlEntity>() {
        @Override
        public DownloadUrlEntity createFromParcel(Parcel source) {
            return new DownloadUrlEntity(source);
        }

        @Override
        public DownloadUrlEntity[] newArray(int size) {
            return new DownloadUrlEntity[size];
        }
    };
}
