/*
 * Holds one user's profile, social counts and follow state, and carries it between Android
 * components as a Parcelable. String getters return "" in place of null, so callers such as
 * sexToString and SettingPresenter's phone check never see null. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order. isRelation turns the raw
 * followStatus into one of the RELATION_ constants, and isFollowed builds on it. Gender is kept as
 * a code string ("1", "2", "3"), which sexToString and covertSexToInt turn into display labels and
 * back.
 */
package com.yixia.xiaokaxiu.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UserBean implements Parcelable {

    /**
     * Values returned by isRelation; each equals the followStatus code it is mapped from.
     */
    public static final int RELATION_DEFAULT = 0;
    public static final int RELATION_FOLLOW = 1;
    public static final int RELATION_FANS = 2;
    public static final int RELATION_FRIEND = 3;

    private String id;
    private String nickname;
    private String phone;
    private String avatar;
    private String intro;
    private String gender;
    private long createdAt;
    private long updatedAt;
    private int status;
    private long birthday;
    private String email;
    private int regType;
    private int type;
    private String weiboNickname;
    private String wechatNickname;
    private String qqNickname;
    private String phoneNickname;
    private long followerCount;
    private long fanCount;
    private long likedCount;
    private boolean isPasswordExisted;
    private String weiboUid;
    private boolean isInvited;
    private long followAt;
    /**
     * Raw follow code as set or unparcelled; read through isRelation rather than directly when a
     * RELATION_ value is needed.
     */
    private int followStatus;
    private String account;

    public UserBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel has no field names, so
     * any mismatch shifts every later value.
     */
    protected UserBean(Parcel in) {
        id = in.readString();
        nickname = in.readString();
        phone = in.readString();
        avatar = in.readString();
        intro = in.readString();
        gender = in.readString();
        createdAt = in.readLong();
        updatedAt = in.readLong();
        status = in.readInt();
        birthday = in.readLong();
        email = in.readString();
        regType = in.readInt();
        type = in.readInt();
        weiboNickname = in.readString();
        wechatNickname = in.readString();
        qqNickname = in.readString();
        phoneNickname = in.readString();
        followerCount = in.readLong();
        fanCount = in.readLong();
        likedCount = in.readLong();
        // Booleans travel as a single byte, and any non-zero byte reads as true.
        isPasswordExisted = in.readByte() != 0;
        weiboUid = in.readString();
        isInvited = in.readByte() != 0;
        followAt = in.readLong();
        followStatus = in.readInt();
        this.account = in.readString();
    }



    /**
     * 获取关系类型
     * @return 0：未关注任何人也没有被关注
     *         1：关注
     *         2：粉丝
     *         3：互相关注（好友）
     */
    public int isRelation() {
        // Codes 0 to 3 map one-to-one to the constants, so the chain mainly filters out other
        // values.
        if (followStatus == 0) {//未关注任何人
            return RELATION_DEFAULT;
        } else if (followStatus == 1) {//关注
            return RELATION_FOLLOW;
        } else if (followStatus == 2) {//被关注
            return RELATION_FANS;
        } else if (followStatus == 3) {//互相关注（好友）
            return RELATION_FRIEND;
        }
        // Any unknown code, for example 7 or -1, is reported as RELATION_DEFAULT rather than
        // passed through.
        return RELATION_DEFAULT;
    }

    /**
     * 判断是否关注
     *
     * @return 已关注或互相关注返回true
     */
    public boolean isFollowed() {
        // True for followStatus 1 or 3 and false otherwise; for example, 2 (fans only) gives
        // false.
        return isRelation() == RELATION_FOLLOW || isRelation() == RELATION_FRIEND;
    }

    public String getId() {
        // Null becomes "", so an unset id and an empty id look the same to callers.
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * TextUtils.equals accepts null, so an unset gender gives false instead of throwing.
     */
    public boolean isMale() {
        return TextUtils.equals(gender, "1");
    }

    /**
     * True only for codes "1" and "2"; "3", other codes and null all give false.
     */
    public boolean isNotSecret() {
        return TextUtils.equals(gender, "1") || TextUtils.equals(gender, "2");
    }

    public String sexToString() {
        // Switches on getGender rather than the field, so a null gender becomes "" and falls to
        // "未知" instead of throwing.
        switch (getGender()) {
            case "1" :
                return "男";
            case "2" :
                return "女";
            case "3" :
                return "保密";
            default :
                return "未知";
        }
    }

    /**
     * Reverses sexToString for its three labels; any other label, including "未知", gives 4, so
     * sexToString then covertSexToInt on gender "9" yields 4. The argument must be non-null,
     * because switching on a null String throws NullPointerException.
     */
    public static int covertSexToInt(String sex) {
        switch (sex) {
            case "男" :
                return 1;
            case "女" :
                return 2;
            case "保密" :
                return 3;
            default :
                return 4;
        }
    }

    public String getGender() {
        return gender == null ? "" : gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWeiboNickname() {
        return weiboNickname == null ? "" : weiboNickname;
    }

    public void setWeiboNickname(String weiboNickname) {
        this.weiboNickname = weiboNickname;
    }

    public String getWechatNickname() {
        return wechatNickname == null ? "" : wechatNickname;
    }

    public void setWechatNickname(String wechatNickname) {
        this.wechatNickname = wechatNickname;
    }

    public String getQqNickname() {
        return qqNickname == null ? "" : qqNickname;
    }

    public void setQqNickname(String qqNickname) {
        this.qqNickname = qqNickname;
    }

    public String getPhoneNickname() {
        return phoneNickname == null ? "" : phoneNickname;
    }

    public void setPhoneNickname(String phoneNickname) {
        this.phoneNickname = phoneNickname;
    }

    public long getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(long followerCount) {
        this.followerCount = followerCount;
    }

    public long getFanCount() {
        return fanCount;
    }

    public void setFanCount(long fanCount) {
        this.fanCount = fanCount;
    }

    public long getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(long likedCount) {
        this.likedCount = likedCount;
    }

    public boolean isPasswordExisted() {
        return isPasswordExisted;
    }

    public void setPasswordExisted(boolean passwordExisted) {
        isPasswordExisted = passwordExisted;
    }

    public String getWeiboUid() {
        return weiboUid == null ? "" : weiboUid;
    }

    public void setWeiboUid(String weiboUid) {
        this.weiboUid = weiboUid;
    }

    public boolean isInvited() {
        return isInvited;
    }

    public void setInvited(boolean invited) {
        isInvited = invited;
    }

    public long getFollowAt() {
        return followAt;
    }

    public void setFollowAt(long followAt) {
        this.followAt = followAt;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public String getAccount() {
        return account == null ? "" : account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Required by Parcelable so that readers can rebuild a UserBean; createFromParcel delegates to
     * the protected Parcel constructor.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            // Returns an array of nulls that the Parcel machinery fills in.
            return new UserBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes raw fields, not the getters, so null strings stay null across the parcel. Adding
        // a field means adding it here and in the Parcel constructor at the same position.
        dest.writeString(id);
        dest.writeString(nickname);
        dest.writeString(phone);
        dest.writeString(avatar);
        dest.writeString(intro);
        dest.writeString(gender);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        dest.writeInt(status);
        dest.writeLong(birthday);
        dest.writeString(email);
        dest.writeInt(regType);
        dest.writeInt(type);
        dest.writeString(weiboNickname);
        dest.writeString(wechatNickname);
        dest.writeString(qqNickname);
        dest.writeString(phoneNickname);
        dest.writeLong(followerCount);
        dest.writeLong(fanCount);
        dest.writeLong(likedCount);
        // Encodes the boolean as 1 or 0, matching the != 0 read in the constructor.
        dest.writeByte((byte) (isPasswordExisted ? 1 : 0));
        dest.writeString(weiboUid);
        dest.writeByte((byte) (isInvited ? 1 : 0));
        dest.writeLong(followAt);
        dest.writeInt(followStatus);
        dest.writeString(this.account);
    }
}
