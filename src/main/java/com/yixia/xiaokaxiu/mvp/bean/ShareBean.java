/*
 * What the share sheet shares: the shared item's id and shareType (256 person, 257 video, 258
 * music, 259 topic, 261 invite), the link, card title, description and cover, the text for Weibo,
 * the person's account, and extraData (a title and the video) for the sheet's own buttons. It goes
 * to the share dialog as a Parcelable; the Parcel constructor and writeToParcel keep the same field
 * order. extraData is never null, so callers can fill it in place.
 */
package com.yixia.xiaokaxiu.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareBean implements Parcelable {

    private String id;
    private int shareType;
    private String shareUrl;
    private String title;
    private String description;
    private String cover;
    private String weiboContent;
    private String account;
    private ShareExtraData extraData = new ShareExtraData();

    public ShareBean() {
    }

    protected ShareBean(Parcel in) {
        id = in.readString();
        shareType = in.readInt();
        shareUrl = in.readString();
        title = in.readString();
        description = in.readString();
        cover = in.readString();
        weiboContent = in.readString();
        account = in.readString();
        ShareExtraData data = in.readParcelable(ShareExtraData.class.getClassLoader());
        extraData = data == null ? new ShareExtraData() : data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(shareType);
        dest.writeString(shareUrl);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(cover);
        dest.writeString(weiboContent);
        dest.writeString(account);
        dest.writeParcelable(extraData, flags);
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getWeiboContent() {
        return weiboContent == null ? "" : weiboContent;
    }

    public void setWeiboContent(String weiboContent) {
        this.weiboContent = weiboContent;
    }

    public String getAccount() {
        return account == null ? "" : account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public ShareExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(ShareExtraData extraData) {
        this.extraData = extraData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ShareBean> CREATOR = new Parcelable.Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel source) {
            return new ShareBean(source);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };
}
