/*
 * Holds three mic status ints from keys mic1 to mic3 and passes them through a Parcel in that
 * order. The parcel constructor must read in the same order writeToParcel writes.
 */
package tv.garvoza.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AllMicstatus implements Parcelable {

  @SerializedName("mic1")
  private int mic1;
  @SerializedName("mic2")
  private int mic2;
  @SerializedName("mic3")
  private int mic3;


  public int getMic1() {
    return mic1;
  }

  public void setMic1(int mic1) {
    this.mic1 = mic1;
  }

  public int getMic2() {
    return mic2;
  }

  public void setMic2(int mic2) {
    this.mic2 = mic2;
  }

  public int getMic3() {
    return mic3;
  }

  public void setMic3(int mic3) {
    this.mic3 = mic3;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.mic1);
    dest.writeInt(this.mic2);
    dest.writeInt(this.mic3);
  }

  /**
   * No-arg constructor for Gson and plain callers; all three values start at 0.
   */
  public AllMicstatus() {
  }

  /**
   * Reads mic1, mic2 and mic3 in write order; any change to one side must be mirrored on the
   * other.
   */
  protected AllMicstatus(Parcel in) {
    this.mic1 = in.readInt();
    this.mic2 = in.readInt();
    this.mic3 = in.readInt();
  }

  public static final Creator<AllMicstatus> CREATOR = new Creator<AllMicstatus>() {
    @Override
    public AllMicstatus createFromParcel(Parcel source) {
      return new AllMicstatus(source);
    }

    @Override
    public AllMicstatus[] newArray(int size) {
      return new AllMicstatus[size];
    }
  };
}
