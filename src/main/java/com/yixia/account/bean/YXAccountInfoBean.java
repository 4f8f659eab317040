/*
 * Holds a profile as six fields set together by the full constructor. The no-argument constructor
 * leaves every field at null or 0, and since there are no setters, a bean built that way stays
 * empty.
 */
package com.yixia.account.bean;

import java.io.Serializable;

/** The editable profile of an account: nickname, gender, avatar, birthday (seconds), constellation, signature. */
public class YXAccountInfoBean implements Serializable {
    private String nickname;
    private int gender;
    private String avatar;
    /**
     * Seconds, as the class comment says; multiply by 1000 before passing it to java.util.Date or
     * Calendar, which take milliseconds.
     */
    private long birthday;
    private String constellation;
    private String desc;

    public YXAccountInfoBean() {
    }

    public YXAccountInfoBean(String nickname, int gender, String avatar, long birthday, String constellation, String desc) {
        this.nickname = nickname;
        this.gender = gender;
        this.avatar = avatar;
        this.birthday = birthday;
        this.constellation = constellation;
        this.desc = desc;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getDesc() {
        return desc;
    }
}
