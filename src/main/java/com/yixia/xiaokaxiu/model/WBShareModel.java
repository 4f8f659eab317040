/*
 * Collects what is shared to Weibo and carries it between Android components as a Parcelable. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them: type, eight
 * strings, duration, two flags as bytes, then the two bitmaps. defaultText, dataHdUrl,
 * storyVideoPath and duration have no setters, so within this class they get values only from a
 * Parcel.
 */
package com.yixia.xiaokaxiu.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/** What is shared to Weibo: text, picture, link or media, and the kind of share. */
public class WBShareModel implements Parcelable {
    /**
     * Kind of share, kept as a plain int; this class gives no meaning to its values.
     */
    private int shareType;
    private String title;
    private String text;
    private String defaultText;
    private String description;
    private String actionUrl;
    private String dataUrl;
    private String dataHdUrl;
    private String storyVideoPath;
    private int duration;
    private boolean hasText;
    private boolean hasImage;
    /**
     * The bitmaps travel inside the parcel with the other fields rather than as separate
     * references.
     */
    private Bitmap bitmap;
    private Bitmap thumbImage;

    public int getShareType() { return shareType; }
    public void setShareType(int shareType) { this.shareType = shareType; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    /**
     * Read-only here: with no setter, it stays null on a model built by the no-argument
     * constructor.
     */
    public String getDefaultText() { return defaultText; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getActionUrl() { return actionUrl; }
    public void setActionUrl(String actionUrl) { this.actionUrl = actionUrl; }
    public String getDataUrl() { return dataUrl; }
    public void setDataUrl(String dataUrl) { this.dataUrl = dataUrl; }
    public String getDataHdUrl() { return dataHdUrl; }
    public String getStoryVideoPath() { return storyVideoPath; }
    public int getDuration() { return duration; }
    public boolean isHasText() { return hasText; }
    public void setHasText(boolean hasText) { this.hasText = hasText; }
    public boolean isHasImage() { return hasImage; }
    public void setHasImage(boolean hasImage) { this.hasImage = hasImage; }
    public Bitmap getBitmap() { return bitmap; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
    public Bitmap getThumbImage() { return thumbImage; }
    public void setThumbImage(Bitmap thumbImage) { this.thumbImage = thumbImage; }

    /**
     * Leaves every field at its default; callers fill it through the setters.
     */
    public WBShareModel() {
    }

    /**
     * Reads in the same order writeToParcel writes; adding a field to one side only shifts every
     * later field onto the wrong value.
     */
    protected WBShareModel(Parcel in) {
        shareType = in.readInt();
        title = in.readString();
        text = in.readString();
        defaultText = in.readString();
        description = in.readString();
        actionUrl = in.readString();
        dataUrl = in.readString();
        dataHdUrl = in.readString();
        storyVideoPath = in.readString();
        duration = in.readInt();
        // Written as 1 or 0 bytes; any non-zero byte reads back as true.
        hasText = in.readByte() != 0;
        hasImage = in.readByte() != 0;
        // Rebuilt with Bitmap's class loader; a null bitmap written by writeParcelable reads back
        // as null, so either bitmap may be null here.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        thumbImage = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shareType);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(defaultText);
        dest.writeString(description);
        dest.writeString(actionUrl);
        dest.writeString(dataUrl);
        dest.writeString(dataHdUrl);
        dest.writeString(storyVideoPath);
        dest.writeInt(duration);
        // Booleans go as single bytes and must be read back with readByte, not readInt.
        dest.writeByte((byte) (hasText ? 1 : 0));
        dest.writeByte((byte) (hasImage ? 1 : 0));
        // Passes the caller's flags on to each bitmap's own writeToParcel.
        dest.writeParcelable(bitmap, flags);
        dest.writeParcelable(thumbImage, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild a WBShareModel from a Parcel; newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Creator<WBShareModel> CREATOR = new Creator<WBShareModel>() {
        @Override
        public WBShareModel createFromParcel(Parcel in) {
            return new WBShareModel(in);
        }

        @Override
        public WBShareModel[] newArray(int size) {
            return new WBShareModel[size];
        }
    };
}
