/*
 * Holds a server's upgrade answer: whether an upgrade is needed or forced, the latest version
 * name, the release notes and the Android download link. getLatestVersionCode turns the version
 * name into an integer by dropping every non-digit, so callers can compare it as a number. The
 * whole bean, including the nested DownloadUrlBean, round-trips through a Parcel.
 */
package com.yixia.xiaokaxiu.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;


import java.util.List;
import java.util.regex.Pattern;

public class UpdateVersionBean implements Parcelable {

    private boolean needUpgrade;
    private boolean forceUpgrade;
    private String latestVersion;
    private List<String> releaseNotes;

    private DownloadUrlBean android;

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public List<String> getReleaseNotes() {
        return releaseNotes;
    }

    public void setReleaseNotes(List<String> releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public DownloadUrlBean getAndroid() {
        return android;
    }

    public void setAndroid(DownloadUrlBean android) {
        this.android = android;
    }

    /**
     * A null or empty name gives 0, and "10.6.2" strips to "1062". Text that leaves no digits,
     * such as "beta", makes parseInt throw and returns 10. A digit run too large for an int also
     * throws and returns 10.
     */
    public int getLatestVersionCode() {
        //比如：10.6.2，装换成1062
        if (TextUtils.isEmpty(latestVersion)) return 0;
        try {
            return Integer.parseInt(Pattern.compile("[^0-9]").matcher(latestVersion).replaceAll("").trim());
        } catch (Exception e) {
            return 10;
        }
    }

    @Override
    public String toString() {
        return "UpdateVersionEntity{" +
                "needUpgrade=" + needUpgrade +
                ", forceUpgrade=" + forceUpgrade +
                ", latestVersion='" + latestVersion + '\'' +
                ", releaseNotes=" + releaseNotes +
                ", android=" + android +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 or 0, and the constructor treats any nonzero byte
        // as true.
        dest.writeByte(this.needUpgrade ? (byte) 1 : (byte) 0);
        dest.writeByte(this.forceUpgrade ? (byte) 1 : (byte) 0);
        dest.writeString(this.latestVersion);
        dest.writeStringList(this.releaseNotes);
        // writeParcelable stores the nested bean's class name, so reading it back needs
        // DownloadUrlBean's class loader, which the constructor passes.
        dest.writeParcelable(this.android, flags);
    }

    public UpdateVersionBean() {
    }

    protected UpdateVersionBean(Parcel in) {
        this.needUpgrade = in.readByte() != 0;
        this.forceUpgrade = in.readByte() != 0;
        this.latestVersion = in.readString();
        this.releaseNotes = in.createStringArrayList();
        this.android = in.readParcelable(DownloadUrlBean.class.getClassLoader());
    }

    public static final Creator<UpdateVersionBean> CREATOR = new Creator<UpdateVersionBean>() {
        @Override
        public UpdateVersionBean createFromParcel(Parcel source) {
            return new UpdateVersionBean(source);
        }

        @Override
        public UpdateVersionBean[] newArray(int size) {
            return new UpdateVersionBean[size];
        }
    };
}
