/*
 * Rank info for an activity, parsed from JSON keys rank, title, h5_url and is_show. It can be
 * passed as a Parcelable. The parcel constructor reads fields in the same order writeToParcel
 * writes them, which is rank, title, h5_url, is_show.
 */
package tv.garvoza.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ActivityRankInfo implements Parcelable {
    @SerializedName("rank")
    private int rank;

    @SerializedName("title")
    private String title;

    @SerializedName("h5_url")
    private String h5_url;

    @SerializedName("is_show")
    private int is_show;

    /**
     * Read order must match writeToParcel; swapping two reads of the same type would silently mix
     * up values.
     */
    protected ActivityRankInfo(Parcel in) {
        rank = in.readInt();
        title = in.readString();
        h5_url = in.readString();
        is_show = in.readInt();
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    /**
     * Only the exact value 1 counts as shown; 0, 2 or -1 all give false.
     */
    public boolean isIs_show() {
        return is_show == 1;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rank);
        dest.writeString(this.title);
        dest.writeString(this.h5_url);
        dest.writeInt(this.is_show);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<ActivityRankInfo> CREATOR = new Creator<ActivityRankInfo>() {
        @Override
        public ActivityRankInfo createFromParcel(Parcel source) {
            return new ActivityRankInfo(source);
        }

        @Override
        public ActivityRankInfo[] newArray(int size) {
            return new ActivityRankInfo[size];
        }
    };
}
