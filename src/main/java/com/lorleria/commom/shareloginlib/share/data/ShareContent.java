/*
 * Holds the fields of one item to share and moves it across Android Parcels. writeToParcel and the
 * Parcel constructor read and write the same fields in the same order, so the two must change
 * together.
 */
package com.lorleria.commom.shareloginlib.share.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareContent implements Parcelable {
    public ContentType contentType;
    public String title;
    public String text;
    public String description;
    public String shareId;
    public String imageUrl;
    public String targetUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null type is written as -1 and any other type as its enum ordinal. This means the
        // constant order of ContentType must be the same on the writing and reading sides.
        dest.writeInt(this.contentType == null ? -1 : this.contentType.ordinal());
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.imageUrl);
        dest.writeString(this.targetUrl);
    }

    public ShareContent() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, and maps -1 back to a null type.
     */
    protected ShareContent(Parcel in) {
        int tmpContentType = in.readInt();
        this.contentType = tmpContentType == -1 ? null : ContentType.values()[tmpContentType];
        this.title = in.readString();
        this.text = in.readString();
        this.imageUrl = in.readString();
        this.targetUrl = in.readString();
    }

    public static final Parcelable.Creator<ShareContent> CREATOR = new Parcelable.Creator<ShareContent>() {
        public ShareContent createFromParcel(Parcel source) {
            return new ShareContent(source);
        }

        public ShareContent[] newArray(int size) {
            return new ShareContent[size];
        }
    };
}
