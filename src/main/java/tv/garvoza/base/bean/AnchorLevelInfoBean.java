/*
 * Anchor level data parsed from JSON, including an optional nested ActivityRankInfo, and passed
 * between components as a Parcelable. writeToParcel and the parcel constructor handle the same
 * nine fields in one fixed order. Ints and floats use their typed calls, and the nested object
 * goes through writeParcelable and readParcelable. toString prints every field and expands the
 * nested rank info inline.
 */
package tv.garvoza.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 主播等级
 */
public class AnchorLevelInfoBean implements Parcelable {

    @SerializedName("open_anchor_level")
    private int levelOpen;

    @SerializedName("anchor_level")
    private int anchorLevel;// 获取等级

    /**
     * No annotation, so the JSON key is "progress"; a float, so fractional values survive.
     */
    private float progress;// 升级进度

    @SerializedName("need_score")
    private float needScore;// 需要分数

    /**
     * Maps to the JSON key "rank" by field name, separate from dailyRank and the nested info's
     * rank.
     */
    private int rank; // 榜单排序

    @SerializedName("task_curr")
    private int taskCurr;// 当前任务次数

    @SerializedName("task_count")
    private int taskCount;// 总任务次数

    @SerializedName("daily_rank")
    private int dailyRank;//今日排行

    /**
     * Null when the JSON omits activity_rank_info.
     */
    @SerializedName("activity_rank_info")
    private ActivityRankInfo activity_rank_info;

    public int getLevelOpen() {
        return levelOpen;
    }

    public void setLevelOpen(int levelOpen) {
        this.levelOpen = levelOpen;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getNeedScore() {
        return needScore;
    }

    public void setNeedScore(float needScore) {
        this.needScore = needScore;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getTaskCurr() {
        return taskCurr;
    }

    public void setTaskCurr(int taskCurr) {
        this.taskCurr = taskCurr;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public int getDailyRank() {
        return dailyRank;
    }

    public void setDailyRank(int dailyRank) {
        this.dailyRank = dailyRank;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.levelOpen);
        dest.writeInt(this.anchorLevel);
        dest.writeFloat(this.progress);
        dest.writeFloat(this.needScore);
        dest.writeInt(this.rank);
        dest.writeInt(this.taskCurr);
        dest.writeInt(this.taskCount);
        dest.writeInt(this.dailyRank);
        // writeParcelable writes a null marker for a null value, so a missing rank info comes back
        // as null.
        dest.writeParcelable(this.activity_rank_info, flags);
    }

    public AnchorLevelInfoBean() {
    }

    /**
     * Reads in write order: five ints and two floats must line up exactly, or later values shift.
     */
    protected AnchorLevelInfoBean(Parcel in) {
        this.levelOpen = in.readInt();
        this.anchorLevel = in.readInt();
        this.progress = in.readFloat();
        this.needScore = in.readFloat();
        this.rank = in.readInt();
        this.taskCurr = in.readInt();
        this.taskCount = in.readInt();
        this.dailyRank = in.readInt();
        // The ActivityRankInfo class loader lets readParcelable find that class's CREATOR.
        this.activity_rank_info = in.readParcelable(ActivityRankInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<AnchorLevelInfoBean> CREATOR = new Parcelable.Creator<AnchorLevelInfoBean>() {
        @Override
        public AnchorLevelInfoBean createFromParcel(Parcel source) {
            return new AnchorLevelInfoBean(source);
        }

        @Override
        public AnchorLevelInfoBean[] newArray(int size) {
            return new AnchorLevelInfoBean[size];
        }
    };

    /**
     * With rank 3, title "A", url "u" and is_show 1, the nested part prints as ",
     * ActivityRankInfo{rank=3, title=A, h5_url=u, is_show=true}" before the closing brace. When
     * the nested info is null it prints ", ActivityRankInfonull}".
     */
    @Override
    public String toString() {
        // Prints null for activity_rank_info when it is absent, for example because the JSON
        // omits it.
        return "AnchorLevelInfoBean{" +
                "levelOpen=" + levelOpen +
                ", anchorLevel=" + anchorLevel +
                ", progress=" + progress +
                ", needScore=" + needScore +
                ", rank=" + rank +
                ", taskCurr=" + taskCurr +
                ", taskCount=" + taskCount +
                ", dailyRank=" + dailyRank +
                ", ActivityRankInfo" + (activity_rank_info == null ? "null" : "{" + "rank=" + activity_rank_info.getRank() +
                ", title=" + activity_rank_info.getTitle() +
                ", h5_url=" + activity_rank_info.getH5_url() +
                ", is_show=" + activity_rank_info.isIs_show() + "}") +
                '}';
    }
}
