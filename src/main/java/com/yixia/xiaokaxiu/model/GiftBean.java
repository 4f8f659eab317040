/*
 * Holds one gift's data (ids, name, prices, cover and file URLs, status flags and animation
 * settings) as a Parcelable, so it can travel in Intents or Bundles. writeToParcel emits all
 * nineteen fields in one fixed order. readFromParcel, which the Parcel constructor and therefore
 * CREATOR use, reads them back in that same order, so the two methods must change together. The
 * getters and setters only read or assign their single field.
 */
package com.yixia.xiaokaxiu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftBean implements Parcelable{
    private int giftid;
    private int giftamount;
    private String name;
    private int goldcoin;
    /**
     * diamond and diamonds are separate long fields, each written and read at its own position.
     */
    private long diamond;
    private int category;
    private int type;

    private int isbursts;
    private String cover;
    private String fileurl;
    private int status;

    private int isChecked;
    private int isfold;
    private int animationtype;
    private int childtype;

    private long diamonds;
    private String number;
    private int animationtime;
    private String webpurl;

    /**
     * Needed alongside the Parcel constructor so that beans can be built empty and filled through
     * setters.
     */
    public GiftBean(){}

    protected GiftBean(Parcel in) {
        // Delegates to readFromParcel, so a new instance and an existing one refilled later use
        // exactly the same read order.
        readFromParcel(in);
    }

    /**
     * Overwrites every field starting from the reader's current position. A Parcel carries no
     * field names, so the reads must match writeToParcel type for type. One swapped int and long,
     * or one missing read, shifts every later field.
     */
    public void readFromParcel(Parcel reader) {
        giftid = reader.readInt();
        giftamount = reader.readInt();

        // Strings come back exactly as they were written, including null.
        name = reader.readString();
        goldcoin = reader.readInt();
        diamond = reader.readLong();
        category = reader.readInt();
        type = reader.readInt();
        isbursts = reader.readInt();
        cover = reader.readString();
        fileurl = reader.readString();
        status = reader.readInt();
        isChecked = reader.readInt();
        isfold = reader.readInt();
        animationtype = reader.readInt();
        childtype = reader.readInt();
        // This second long is read after childtype to mirror its write position.
        diamonds = reader.readLong();
        number = reader.readString();

        animationtime = reader.readInt();
        webpurl = reader.readString();
    }


    public int getGiftamount() {
        return giftamount;
    }

    public void setGiftamount(int giftamount) {
        this.giftamount = giftamount;
    }

    public int getGiftid() {
        return giftid;
    }

    public void setGiftid(int giftid) {
        this.giftid = giftid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGoldcoin() {
        return goldcoin;
    }

    public void setGoldcoin(int goldcoin) {
        this.goldcoin = goldcoin;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsbursts() {
        return isbursts;
    }

    public void setIsbursts(int isbursts) {
        this.isbursts = isbursts;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public int getIsfold() {
        return isfold;
    }

    public void setIsfold(int isfold) {
        this.isfold = isfold;
    }

    public int getAnimationtype() {
        return animationtype;
    }

    public void setAnimationtype(int animationtype) {
        this.animationtype = animationtype;
    }

    public int getChildtype() {
        return childtype;
    }

    public void setChildtype(int childtype) {
        this.childtype = childtype;
    }

    public long getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(long diamonds) {
        this.diamonds = diamonds;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getWebpurl() {
        return webpurl;
    }

    public void setWebpurl(String webpurl) {
        this.webpurl = webpurl;
    }

    public int getAnimationtime() {
        return animationtime;
    }

    public void setAnimationtime(int animationtime) {
        this.animationtime = animationtime;
    }

    /**
     * Android looks up this static field by name to rebuild GiftBean instances and arrays from a
     * Parcel.
     */
    public static final Creator<GiftBean> CREATOR = new Creator<GiftBean>() {
        @Override
        public GiftBean createFromParcel(Parcel in) {
            return new GiftBean(in);
        }

        @Override
        public GiftBean[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new GiftBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the written contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout, and readFromParcel must keep the same
        // sequence of nineteen values.
        dest.writeInt(giftid);
        dest.writeInt(giftamount);
        dest.writeString(name);
        dest.writeInt(goldcoin);
        dest.writeLong(diamond);
        dest.writeInt(category);
        dest.writeInt(type);
        dest.writeInt(isbursts);
        dest.writeString(cover);
        dest.writeString(fileurl);
        dest.writeInt(status);
        dest.writeInt(isChecked);
        dest.writeInt(isfold);
        dest.writeInt(animationtype);
        dest.writeInt(childtype);
        dest.writeLong(diamonds);
        dest.writeString(number);
        dest.writeInt(animationtime);
        dest.writeString(webpurl);
    }
}
