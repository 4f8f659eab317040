/*
 * Describes a scheme call as a required call type plus an optional callback type and media id, and
 * round-trips all three through a Parcel.
 */
package com.yixia.xiaokaxiu.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SchemeBean implements Parcelable {
	/**
	 * user
	 * video
	 * topic
	 * music
	 */
	public final static String Type_user = "user";
	public final static String Type_video = "video";
	public final static String Type_topic = "topic";
	public final static String Type_music = "music";

	private final String callType;//必须非空
	private String callBackType;
	private String mediaId;//可空

	public SchemeBean(String callType) {
		this.callType = callType;
	}

	public String getCallType() {
		return callType;
	}

	public String getCallBackType() {
		return callBackType;
	}

	public void setCallBackType(String callBackType) {
		this.callBackType = callBackType;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public boolean isValid() {
		// Only callType is checked, so a bean whose mediaId and callBackType are both null still
		// counts as valid.
		return !TextUtils.isEmpty(callType);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The three strings are written in the same order the Parcel constructor reads them, so
		// adding a field means changing both places in step.
		dest.writeString(this.callType);
		dest.writeString(this.callBackType);
		dest.writeString(this.mediaId);
	}

	protected SchemeBean(Parcel in) {
		this.callType = in.readString();
		this.callBackType = in.readString();
		this.mediaId = in.readString();
	}

	public static final Creator<SchemeBean> CREATOR = new Creator<SchemeBean>() {
		@Override
		public SchemeBean createFromParcel(Parcel source) {
			return new SchemeBean(source);
		}

		@Override
		public SchemeBean[] newArray(int size) {
			return new SchemeBean[size];
		}
	};
}
