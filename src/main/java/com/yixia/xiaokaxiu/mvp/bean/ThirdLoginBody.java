/*
 * The request body of a third-party login or account binding: the platform type (1 Weibo,
 * 2 WeChat, 3 QQ), the platform's user id and tokens with their expiry, and the profile the platform
 * hands out (nickname, icon, sex, area, summary). convertThirdLoginType gives the same type code for
 * a share platform, for statistics; other platforms give 0.
 */
package com.yixia.xiaokaxiu.mvp.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ThirdLoginBody {

    public static final int TYPE_SINA = 1;
    public static final int TYPE_WEIXIN = 2;
    public static final int TYPE_QQ = 3;

    private int type;
    private String thirdId;
    private String accessToken;
    private String refreshToken;
    private long expireTime;
    private String nickname;
    private String icon;
    private String sex;
    private String area;
    private String summary;

    public static int convertThirdLoginType(SHARE_MEDIA media) {
        if (media == SHARE_MEDIA.SINA) {
            return TYPE_SINA;
        } else if (media == SHARE_MEDIA.WEIXIN) {
            return TYPE_WEIXIN;
        } else if (media == SHARE_MEDIA.QQ) {
            return TYPE_QQ;
        }
        return 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
