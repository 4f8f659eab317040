/*
 * Carries a splash advertisement's show flag, four image URLs, two int type values and a string
 * parameter, and lets it travel between Android components as a Parcel. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, since the parcel holds no field
 * names. equals compares every field except image_url_h.
 */
package com.yixia.xiaokaxiu.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SplashAd implements Parcelable {

    /**
     * Required by Parcelable; rebuilds each instance through the protected Parcel constructor, and
     * newArray only allocates an array of nulls.
     */
    public static final Creator<SplashAd> CREATOR = new Creator<SplashAd>() {
        @Override
        public SplashAd createFromParcel(Parcel in) {
            return new SplashAd(in);
        }

        @Override
        public SplashAd[] newArray(int size) {
            return new SplashAd[size];
        }
    };

    private int is_show;
    private String image_url_s;
    private String image_url_m;
    private String image_url_b;
    private String image_url_h;
    private int type;
    private int show_type;
    private String show_param;

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getImage_url_s() {
        return image_url_s;
    }

    public void setImage_url_s(String image_url_s) {
        this.image_url_s = image_url_s;
    }

    public String getImage_url_m() {
        return image_url_m;
    }

    public void setImage_url_m(String image_url_m) {
        this.image_url_m = image_url_m;
    }

    public String getImage_url_b() {
        return image_url_b;
    }

    public void setImage_url_b(String image_url_b) {
        this.image_url_b = image_url_b;
    }

    public String getImage_url_h() {
        return image_url_h;
    }

    public void setImage_url_h(String image_url_h) {
        this.image_url_h = image_url_h;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public String getShow_param() {
        return show_param;
    }

    public void setShow_param(String show_param) {
        this.show_param = show_param;
    }

    /**
     * No field is a file descriptor, so 0 is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings are compared with TextUtils.equals, so two nulls count as equal; image_url_h is left
     * out, so two ads differing only there are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof SplashAd)) {
            return false;
        }

        SplashAd ad = (SplashAd) o;
        boolean isEquals = true;
        // Each check is folded in with &=, so every comparison runs; one false, such as type 1
        // against 2, keeps the result false.
        isEquals &= TextUtils.equals(ad.getImage_url_b(), getImage_url_b());
        isEquals &= TextUtils.equals(getImage_url_m(), ad.getImage_url_m());
        isEquals &= TextUtils.equals(getImage_url_s(), ad.getImage_url_s());
        isEquals &= getType() == ad.getType();
        isEquals &= getShow_type() == ad.getShow_type();
        isEquals &= TextUtils.equals(getShow_param(), ad.getShow_param());
        isEquals &= getIs_show() == ad.getIs_show();

        return isEquals;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the wire format: int, four strings, two ints, string; null strings may be
        // written and come back as null.
        dest.writeInt(this.is_show);
        dest.writeString(this.image_url_s);
        dest.writeString(this.image_url_m);
        dest.writeString(this.image_url_b);
        dest.writeString(this.image_url_h);
        dest.writeInt(this.type);
        dest.writeInt(this.show_type);
        dest.writeString(this.show_param);
    }

    /**
     * Leaves the ints at 0 and the strings null until the setters are called.
     */
    public SplashAd() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; reordering either side would shift values
     * into the wrong fields.
     */
    protected SplashAd(Parcel in) {
        this.is_show = in.readInt();
        this.image_url_s = in.readString();
        this.image_url_m = in.readString();
        this.image_url_b = in.readString();
        this.image_url_h = in.readString();
        this.type = in.readInt();
        this.show_type = in.readInt();
        this.show_param = in.readString();
    }
}
