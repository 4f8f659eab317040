/*
 * Parcelable record of a start index, an end index and a userId, filled by the three-argument
 * constructor or by setters and carried between components through a Parcel; nothing checks that
 * start is not greater than end.
 */
package com.yixia.xiaokaxiu.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AtDataBean implements Parcelable {

    private int end;
    private int start;
    private String userId;

    public AtDataBean() {
    }


    /**
     * Takes start before end, while the parcel stores end before start; callers must pass
     * startIndex first.
     */
    public AtDataBean(int startIndex, int endIndex, String userId) {
        end = endIndex;
        start = startIndex;
        this.userId = userId;
    }

    /**
     * Reads end, start, then userId, the exact order writeToParcel writes them; reordering either
     * side swaps start and end or misreads userId.
     */
    protected AtDataBean(Parcel in) {
        end = in.readInt();
        start = in.readInt();
        userId = in.readString();
    }


    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints start before end, unlike the parcel order.
        return "AtDataBean{" +
                "start=" + start +
                ", end=" + end +
                ", userId='" + userId + '\'' +
                '}';
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(end);
        dest.writeInt(start);
        dest.writeString(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AtDataBean> CREATOR = new Creator<AtDataBean>() {
        @Override
        public AtDataBean createFromParcel(Parcel in) {
            return new AtDataBean(in);
        }

        @Override
        public AtDataBean[] newArray(int size) {
            return new AtDataBean[size];
        }
    };
}
