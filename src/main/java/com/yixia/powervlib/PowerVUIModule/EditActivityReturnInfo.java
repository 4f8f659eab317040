/*
 * Carries two values back from an edit screen, an integer source code and a music id string, and
 * makes them Parcelable so they can travel in an Intent or Bundle. writeToParcel writes the int
 * and then the string, the Parcel constructor reads them back in that same order, and CREATOR uses
 * that constructor to rebuild instances.
 */
package com.yixia.powervlib.PowerVUIModule;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorleria.mvpowerui.publish.external_impl.MVUEditActivityReturnInfo;

public class EditActivityReturnInfo implements MVUEditActivityReturnInfo {
    public static final Parcelable.Creator<EditActivityReturnInfo> CREATOR = new Parcelable.Creator<EditActivityReturnInfo>() {
        @Override
        public EditActivityReturnInfo createFromParcel(Parcel source) {
            return new EditActivityReturnInfo(source);
        }

        @Override
        public EditActivityReturnInfo[] newArray(int size) {
            return new EditActivityReturnInfo[size];
        }
    };

    private int activitySourceFrom;
    private String musicId;

    public EditActivityReturnInfo(int activitySourceFrom, String musicId) {
        this.activitySourceFrom = activitySourceFrom;
        this.musicId = musicId;
    }

    @Override
    public int getActivitySourceFrom() {
        return activitySourceFrom;
    }

    @Override
    public String getMusicId() {
        return musicId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in the Parcel constructor; swapping either side
        // alone would misread the data.
        dest.writeInt(this.activitySourceFrom);
        dest.writeString(this.musicId);
    }

    public EditActivityReturnInfo(Parcel in) {
        this.activitySourceFrom = in.readInt();
        this.musicId = in.readString();
    }
}
