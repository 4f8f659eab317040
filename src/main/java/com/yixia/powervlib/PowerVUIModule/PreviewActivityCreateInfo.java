/*
 * Parcelable launch data for the engine's preview screen. It holds string ids for the project,
 * music, sticker category and sticker, long ids for the filter and theme, a single-music flag and
 * an untyped extra object. Parceling writes and reads the eight fields in one fixed order, with
 * the boolean as an int and the extra as a Serializable, and the constructor that takes a Parcel
 * must keep that order.
 */
package com.yixia.powervlib.PowerVUIModule;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorleria.mvpowerui.publish.external_impl.MVUPreviewActivityCreateInfo;

import java.io.Serializable;

/**
 * The app's launch info for the preview screen: project, music, sticker, filter and theme presets,
 * and the app's own extra info (a Serializable such as CreateInfoExtraInfo).
 */
public class PreviewActivityCreateInfo implements MVUPreviewActivityCreateInfo {
    public static final Parcelable.Creator<PreviewActivityCreateInfo> CREATOR = new Parcelable.Creator<PreviewActivityCreateInfo>() {
        @Override
        public PreviewActivityCreateInfo createFromParcel(Parcel source) {
            return new PreviewActivityCreateInfo(source);
        }

        @Override
        public PreviewActivityCreateInfo[] newArray(int size) {
            return new PreviewActivityCreateInfo[size];
        }
    };

    private String projectId;
    private String musicId;
    private boolean oneMusicMode;
    private String stickerCategoryId;
    private String stickerId;
    /**
     * Filter and theme ids are longs, written and read with writeLong and readLong.
     */
    private long filterId;
    private long themeId;
    /**
     * Typed as Object, so any value can be passed in, but only a Serializable value survives
     * parceling.
     */
    private Object extraInfo;

    public PreviewActivityCreateInfo(String projectId, String musicId, boolean oneMusicMode, String stickerCategoryId,
                                     String stickerId, long filterId, long themeId) {
        // Shorter form that leaves the extra info null.
        this(projectId, musicId, oneMusicMode, stickerCategoryId, stickerId, filterId, themeId, null);
    }

    public PreviewActivityCreateInfo(String projectId, String musicId, boolean oneMusicMode, String stickerCategoryId,
                                     String stickerId, long filterId, long themeId, Object extraInfo) {
        this.projectId = projectId;
        this.musicId = musicId;
        this.oneMusicMode = oneMusicMode;
        this.stickerCategoryId = stickerCategoryId;
        this.stickerId = stickerId;
        this.filterId = filterId;
        this.themeId = themeId;
        this.extraInfo = extraInfo;
    }

    /**
     * Reads in exactly the order that writeToParcel writes; a mismatch would put one field's data
     * into another.
     */
    protected PreviewActivityCreateInfo(Parcel in) {
        projectId = in.readString();
        musicId = in.readString();
        // Any nonzero int reads as true; writeToParcel writes only 1 or 0.
        oneMusicMode = in.readInt() != 0;
        stickerCategoryId = in.readString();
        stickerId = in.readString();
        filterId = in.readLong();
        themeId = in.readLong();
        // Null comes back as null, so an extra that was written as null stays null here.
        extraInfo = in.readSerializable();
    }

    @Override
    public String getProjectId() {
        return projectId;
    }

    @Override
    public Object getExtraInfo() {
        return extraInfo;
    }

    @Override
    public boolean isOneMusicMode() {
        return oneMusicMode;
    }

    @Override
    public String getMusicId() {
        return musicId;
    }

    @Override
    public String getStickerId() {
        return stickerId;
    }

    @Override
    public String getStickerCategoryId() {
        return stickerCategoryId;
    }

    @Override
    public long getFilterId() {
        return filterId;
    }

    @Override
    public long getThemeId() {
        return themeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(projectId);
        dest.writeString(musicId);
        // A Parcel has no boolean write in this form, so the flag goes out as 1 or 0.
        dest.writeInt(oneMusicMode ? 1 : 0);
        dest.writeString(stickerCategoryId);
        dest.writeString(stickerId);
        dest.writeLong(filterId);
        dest.writeLong(themeId);
        // An extra that isn't Serializable is written as null instead of failing, so after a round
        // trip getExtraInfo returns null for it. For example, a plain Object goes in and null
        // comes out, while a Serializable extra comes back as a deserialized copy.
        dest.writeSerializable(extraInfo instanceof Serializable ? (Serializable) extraInfo : null);
    }
}
