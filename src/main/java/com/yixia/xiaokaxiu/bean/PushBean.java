/*
 * Wraps one push payload JSON string that cannot change after construction and can be parcelled;
 * isValid reports whether any payload text is present.
 */
package com.yixia.xiaokaxiu.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PushBean implements Parcelable{
	private final String pushContentJsonStr;

	public PushBean(String pushContentJsonStr) {
		this.pushContentJsonStr = pushContentJsonStr;
	}

	public String getPushContentJsonStr() {
		return pushContentJsonStr;
	}

	public boolean isValid(){
		// Null and the empty string both count as invalid, while a string of only whitespace
		// counts as valid.
		return !TextUtils.isEmpty(pushContentJsonStr);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.pushContentJsonStr);
	}

	protected PushBean(Parcel in) {
		this.pushContentJsonStr = in.readString();
	}

	public static final Creator<PushBean> CREATOR = new Creator<PushBean>() {
		@Override
		public PushBean createFromParcel(Parcel source) {
			return new PushBean(source);
		}

		@Override
		public PushBean[] newArray(int size) {
			return new PushBean[size];
		}
	};
}
