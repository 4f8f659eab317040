/*
 * Carries a topic between Android components as a Parcelable. writeToParcel writes id, name, t, d,
 * opusnum and the new-topic flag in that order, and the Parcel constructor reads them back in the
 * same order, so the two must always change together. The flag travels as an int.
 */
package com.yixia.xiaokaxiu.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A topic tag of a video: id, name, its title (t) and description (d), and its video count. */
public class TopicModel implements Parcelable {
    private int id;
    private String name;
    public String t;
    public String d;
    private int opusnum;
    /** True for a topic that the user typed in and the server has not created yet. */
    public boolean isNewCreateTopic;

    public TopicModel() {
    }

    /**
     * The read order must match writeToParcel exactly; a mismatch shifts every later field onto
     * the wrong value.
     */
    protected TopicModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        t = in.readString();
        d = in.readString();
        opusnum = in.readInt();
        // Written as 1 or 0; any non-zero int reads back as true.
        isNewCreateTopic = in.readInt() != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getT() {
        return t;
    }

    public String getD() {
        return d;
    }

    public int getOpusnum() {
        return opusnum;
    }

    public void setIsNewCreateTopic(boolean isNewCreateTopic) {
        this.isNewCreateTopic = isNewCreateTopic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(t);
        dest.writeString(d);
        dest.writeInt(opusnum);
        dest.writeInt(isNewCreateTopic ? 1 : 0);
    }

    /**
     * Android looks up this static field by name to rebuild a TopicModel from a Parcel; newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Creator<TopicModel> CREATOR = new Creator<TopicModel>() {
        @Override
        public TopicModel createFromParcel(Parcel in) {
            return new TopicModel(in);
        }

        @Override
        public TopicModel[] newArray(int size) {
            return new TopicModel[size];
        }
    };
}
