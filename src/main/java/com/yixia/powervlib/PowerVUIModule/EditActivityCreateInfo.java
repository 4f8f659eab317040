/*
 * Carries a project id and a source code as Parcelable launch data for the engine's edit screen;
 * SupportCenter builds one when it creates the edit intent. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, string then int, or the values shift when
 * read back.
 */
package com.yixia.powervlib.PowerVUIModule;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorleria.mvpowerui.publish.external_impl.MVUEditActivityCreateInfo;

/** The app's launch info for the edit screen: the project to edit and where the screen was opened from. */
public class EditActivityCreateInfo implements MVUEditActivityCreateInfo {
    /**
     * Static creator that Android's Parcelable contract uses to rebuild instances and arrays from
     * a parcel.
     */
    public static final Parcelable.Creator<EditActivityCreateInfo> CREATOR = new Parcelable.Creator<EditActivityCreateInfo>() {
        @Override
        public EditActivityCreateInfo createFromParcel(Parcel source) {
            return new EditActivityCreateInfo(source);
        }

        @Override
        public EditActivityCreateInfo[] newArray(int size) {
            return new EditActivityCreateInfo[size];
        }
    };

    private String projectId;
    private int activitySourceFrom;

    public EditActivityCreateInfo(String projectId, int activitySourceFrom) {
        this.projectId = projectId;
        this.activitySourceFrom = activitySourceFrom;
    }

    /**
     * Reads in the order writeToParcel writes: the string first, then the int.
     */
    public EditActivityCreateInfo(Parcel in) {
        this.projectId = in.readString();
        this.activitySourceFrom = in.readInt();
    }

    @Override
    public String getProjectId() {
        return projectId;
    }

    @Override
    public int getActivitySourceFrom() {
        return activitySourceFrom;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor; adding a field means changing both.
        dest.writeString(this.projectId);
        dest.writeInt(this.activitySourceFrom);
    }
}
