/*
 * Holds one member's profile as public fields with matching getters and setters, and builds it
 * from two sources. initWithDataDic reads a Gson JsonObject key by key, putting a default in place
 * of each absent or JSON-null key; it unpacks the nested weibo_link object into two private link
 * strings and turns the watchmembers array into WatchMemberBean instances through
 * initWithListData. initWithResultSet copies a string map, passing numeric values through
 * ConvertUtils and leaving fields such as relate_mobile, mtype and accesstoken unassigned. Both
 * factories return null for null input; the JSON one catches parse exceptions and returns the
 * partly filled model.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ConvertUtils;

public class MemberModel extends SXBaseModel {

    /**
     * Fixed serialization id; changing it stops instances written with the old value from being
     * read back by Java serialization.
     */
    private static final long serialVersionUID = 1368248727614631961L;

    public long memberid;
    public String mid;
    public String username;
    public String nickname;
    public String avatar;
    public String gender;
    public String age;
    public int type;
    public String email;
    public String mobile;
    public String token; // 登陆用户token auth
    public String password;
    public String domain; //直播间地址
    public String constellation;
    public String integral; // 积分
    public int checkmobile; // 1/0
    public int checkemail; // 1/0
    public int sex; // 1/0
    public long birthday;
    public String location;
    public String industry;
    public String desc;
    public long lasttalkgroupid;
    public int status;
    /**
     * The JSON factory stores a boolean here as 1 or 0, while the map factory stores the converted
     * int as given.
     */
    public int online;
    public double latitude;
    public double longitude;
    /**
     * Starts at 1, and the JSON factory also uses 1 when the key is absent; initWithResultSet
     * overwrites it with whatever ConvertUtils returns.
     */
    public int notify = 1;
    public long lastloginip;
    public long lastlogintime;
    public long createip;
    public long createtime;
    public int callstatus; // 电话来电状态
    public int videocount; // 个人发布美拍数(拍)
    public int praisecount;
    /**
     * Both JSON parsing and this field use different names: the value comes from the key
     * "parise_videos", spelled that way, not "likedvideocount".
     */
    public int likedvideocount; // 赞美拍
    public int isfocus; // 关注状态
    public int fanstotal; // 粉丝数
    public int focustotal; // 关注数
    public String mBirthday;
    public int loginType;
    public int progress;
    public String accesstoken;
    public long sent_diamond; // 送出钻石
    public long receive_diamond; // 收到钻石
    public String mtype;
    public String mtypename;
    public String relate_mobile;
    public ExtUserInfoModel extUserInfoModel; //厅长信息
    /**
     * Filled only by initWithDataDic from the app_link and h5_link keys of the nested weibo_link
     * object; they stay null when that value is absent or not an object.
     */
    private String mWeiBoAppLink, mWeiBoH5Link;
    private String mWeiBoLink;
    public boolean selected;
    /**
     * initWithDataDic always assigns a list here when it reaches that step, empty if the key is
     * missing; initWithResultSet leaves it null.
     */
    public List<WatchMemberBean> mWatchMemberBeens;
    public String openid;
    public static final int SEX_MALE = 1; // 男
    public static final int SEX_FEMALE = 0; // 女
    /**
     * Both factories fill this from the key "member_praise", not from a key named praiseltotal.
     */
    public int praiseltotal; //获赞总数
    /**
     * Neither factory assigns this field, so it holds 0 unless setMember_praise is called.
     */
    public int member_praise; //距离升级所需获赞总数
    /**
     * Set only through setWeibo_link; initWithDataDic writes the nested link values to
     * mWeiBoAppLink and mWeiBoH5Link instead, so this object and those strings are independent.
     */
    private WeiBoLink weibo_link;

    /**
     * Neither factory reads this value; it changes only through setPayaccount.
     */
    private String  payaccount;

    public String getPayaccount() {
        return payaccount;
    }

    public void setPayaccount(String payaccount) {
        this.payaccount = payaccount;
    }

    /**
     * Returns the app_link parsed from the weibo_link object: "" when that object lacks the key,
     * null when the object itself was absent.
     */
    public String getWeiBoAppLink() {
        return mWeiBoAppLink;
    }

    public void setWeiBoAppLink(String weiBoAppLink) {
        mWeiBoAppLink = weiBoAppLink;
    }

    public String getWeiBoH5Link() {
        return mWeiBoH5Link;
    }

    public void setWeiBoH5Link(String weiBoH5Link) {
        mWeiBoH5Link = weiBoH5Link;
    }

    public String getRelateMobile() {
        return relate_mobile;
    }

    public void setRelateMobile(String relate_mobile) {
        this.relate_mobile = relate_mobile;
    }

    public String getMid() {
        return mid;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
    public ExtUserInfoModel getExtUserInfoModel() {
        return extUserInfoModel;
    }

    public void setExtUserInfoModel(ExtUserInfoModel extUserInfoModel) {
        this.extUserInfoModel = extUserInfoModel;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getMtypename() {
        return mtypename;
    }

    public void setMtypename(String mtypename) {
        this.mtypename = mtypename;
    }

    /**
     * Exposes likedvideocount, which the JSON factory fills from "parise_videos".
     */
    public int getLikedVideoCount() {
        return likedvideocount;
    }

    public void setLikedVideoCount(int likedvideocount) {
        this.likedvideocount = likedvideocount;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public String getDomain() {
        return domain;
    }
    public void setDomain(String domain) {
        this.domain = domain;
    }
    public String getGender() {
        return gender;
    }
    public void setGender(String gender) {
        this.gender = gender;
    }
    public String getAge() {
        return age;
    }
    public void setAge(String age) {
        this.age = age;
    }
    public String getmBirthday() {
        return mBirthday;
    }
    public void setmBirthday(String mBirthday) {
        this.mBirthday = mBirthday;
    }
    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getConstellation() {
        return constellation;
    }
    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public long getMemberid() {
        return memberid;
    }
    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public int getCheckmobile() {
        return checkmobile;
    }
    public void setCheckmobile(int checkmobile) {
        this.checkmobile = checkmobile;
    }
    public int getCheckemail() {
        return checkemail;
    }
    public void setCheckemail(int checkemail) {
        this.checkemail = checkemail;
    }
    public String getIntegral() {
        return integral;
    }
    public void setIntegral(String integral) {
        this.integral = integral;
    }
    public int getSex() {
        return sex;
    }
    public void setSex(int sex) {
        this.sex = sex;
    }
    public long getBirthday() {
        return birthday;
    }
    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }
    public String getLocation() {
        return location;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public String getIndustry() {
        return industry;
    }
    public void setIndustry(String industry) {
        this.industry = industry;
    }
    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public long getLasttalkgroupid() {
        return lasttalkgroupid;
    }
    public void setLasttalkgroupid(long lasttalkgroupid) {
        this.lasttalkgroupid = lasttalkgroupid;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public int getOnline() {
        return online;
    }
    public void setOnline(int online) {
        this.online = online;
    }
    public double getLatitude() {
        return latitude;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    public double getLongitude() {
        return longitude;
    }
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    public int getNotify() {
        return notify;
    }
    public void setNotify(int notify) {
        this.notify = notify;
    }
    public long getLastloginip() {
        return lastloginip;
    }
    public void setLastloginip(long lastloginip) {
        this.lastloginip = lastloginip;
    }
    public long getLastlogintime() {
        return lastlogintime;
    }
    public void setLastlogintime(long lastlogintime) {
        this.lastlogintime = lastlogintime;
    }
    public long getCreateip() {
        return createip;
    }
    public void setCreateip(long createip) {
        this.createip = createip;
    }
    public long getCreatetime() {
        return createtime;
    }
    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }
    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public int getCallstatus() {
        return callstatus;
    }
    public void setCallstatus(int callstatus) {
        this.callstatus = callstatus;
    }
    public int getVideocount() {
        return videocount;
    }
    public void setVideocount(int videocount) {
        this.videocount = videocount;
    }
    public int getPraisecount() {
        return praisecount;
    }
    public void setPraisecount(int praisecount) {
        this.praisecount = praisecount;
    }
    public int getIsfocus() {
        return isfocus;
    }
    public void setIsfocus(int isfocus) {
        this.isfocus = isfocus;
    }
    public int getFanstotal() {
        return fanstotal;
    }
    public void setFanstotal(int fanstotal) {
        this.fanstotal = fanstotal;
    }
    public int getFocustotal() {
        return focustotal;
    }
    public void setFocustotal(int focustotal) {
        this.focustotal = focustotal;
    }
    public long getSent_diamond() {
        return sent_diamond;
    }
    public void setSent_diamond(long sent_diamond) {
        this.sent_diamond = sent_diamond;
    }
    public long getReceive_diamond() {
        return receive_diamond;
    }
    public void setReceive_diamond(long receive_diamond) {
        this.receive_diamond = receive_diamond;
    }

    /**
     * The returned list is the stored reference itself, so changes made through it change this
     * model.
     */
    public List<WatchMemberBean> getWatchMemberBeens() {
        return mWatchMemberBeens;
    }

    public void setWatchMemberBeens(List<WatchMemberBean> watchMemberBeens) {
        mWatchMemberBeens = watchMemberBeens;
    }

    /**
     * Holds the value parsed from "member_praise"; compare getMember_praise, which returns a field
     * no factory fills.
     */
    public int getPraiseltotal() {
        return praiseltotal;
    }

    public void setPraiseltotal(int praiseltotal) {
        this.praiseltotal = praiseltotal;
    }

    public int getMember_praise() {
        return member_praise;
    }

    public void setMember_praise(int member_praise) {
        this.member_praise = member_praise;
    }

    /**
     * Independent of getWeiBoAppLink and getWeiBoH5Link; this stays null after initWithDataDic.
     */
    public WeiBoLink getWeibo_link() {
        return weibo_link;
    }

    public void setWeibo_link(WeiBoLink weibo_link) {
        this.weibo_link = weibo_link;
    }

    /**
     * Static nested model for one entry of the "watchmembers" array; all four fields are private
     * and set either by setters or by initWithDataDic.
     */
    public static class WatchMemberBean extends SXBaseModel {
        private long memberid;
        private String avatar;
        private String mtype;
        private String integral;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public long getMemberid() {
            return memberid;
        }

        public void setMemberid(long memberid) {
            this.memberid = memberid;
        }

        public String getMtype() {
            return mtype;
        }

        public void setMtype(String mtype) {
            this.mtype = mtype;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        /**
         * Unlike the outer factory, a null dataDic gives an empty bean rather than null, so list
         * entries never become null. Fields are assigned in order and an exception stops the rest:
         * for {"memberid":"abc","avatar":"x"}, getAsLong throws NumberFormatException, which is
         * caught, so memberid stays 0 and avatar stays null.
         */
        public static WatchMemberBean initWithDataDic(JsonObject dataDic) {
            WatchMemberBean member = new WatchMemberBean();
            // The bean returned here has memberid 0 and all three strings null, not the "" and "0"
            // defaults used below.
            if (dataDic == null) return member;
            try {
                member.memberid = (dataDic.get("memberid") == null || dataDic.get("memberid").isJsonNull()) ? 0L : dataDic.get("memberid").getAsLong();
                member.avatar = (dataDic.get("avatar") == null || dataDic.get("avatar").isJsonNull()) ? "" : dataDic.get("avatar").getAsString();
                member.mtype = (dataDic.get("mtype") == null || dataDic.get("mtype").isJsonNull()) ? "" : dataDic.get("mtype").getAsString();
                // integral defaults to "0" here, while the outer factory defaults its integral to
                // "".
                member.integral=(dataDic.get("integral") == null || dataDic.get("integral").isJsonNull()) ? "0" : dataDic.get("integral").getAsString();
            } catch (Exception ex) {
                // The exception is only printed; the bean is still returned with whatever fields
                // were set before the failure.
                ex.printStackTrace();
            }
            return member;
        }
    }

    /**
     * Declared as an inner (non-static) class, so constructing one needs an enclosing MemberModel
     * instance; its two fields are package-private.
     */
    public class WeiBoLink extends SXBaseModel {
        String app_link, h5_link;

        public String getApp_link() {
            return app_link;
        }

        public void setApp_link(String app_link) {
            this.app_link = app_link;
        }

        public String getH5_link() {
            return h5_link;
        }

        public void setH5_link(String h5_link) {
            this.h5_link = h5_link;
        }
    }

    /**
     * Each value is read as: Gson's get returns null for an absent key and a JsonNull for an
     * explicit null, and both cases take the default. Assignments run top to bottom and any
     * exception skips the rest, so with "sex":"abc" getAsInt throws and birthday onward keep their
     * field defaults (notify 1, numbers 0, strings null).
     */
    public static MemberModel initWithDataDic(JsonObject dataDic) {
        if (dataDic == null) return null;
        MemberModel member = new MemberModel();
        try {
            member.memberid = (dataDic.get("memberid") == null || dataDic.get("memberid").isJsonNull()) ? 0L : dataDic.get("memberid").getAsLong();
            member.mid = (dataDic.get("mid") == null || dataDic.get("mid").isJsonNull()) ? "" : dataDic.get("mid").getAsString();
            member.username = (dataDic.get("username") == null || dataDic.get("username").isJsonNull()) ? "" : dataDic.get("username").getAsString();
            member.mobile = (dataDic.get("mobile") == null || dataDic.get("mobile").isJsonNull()) ? "" : dataDic.get("mobile").getAsString();
            member.relate_mobile = (dataDic.get("relate_mobile") == null || dataDic.get("relate_mobile").isJsonNull()) ? "" : dataDic.get("relate_mobile").getAsString();
            member.email = (dataDic.get("email") == null || dataDic.get("email").isJsonNull()) ? "" : dataDic.get("email").getAsString();
            member.nickname = (dataDic.get("nickname") == null || dataDic.get("nickname").isJsonNull()) ? "" : dataDic.get("nickname").getAsString();
            member.avatar = (dataDic.get("avatar") == null || dataDic.get("avatar").isJsonNull()) ? "" : dataDic.get("avatar").getAsString();


            // Numeric flags default to 0, and strings default to "" rather than null.
            member.checkmobile = (dataDic.get("checkmobile") == null || dataDic.get("checkmobile").isJsonNull()) ? 0 : dataDic.get("checkmobile").getAsInt();
            member.checkemail = (dataDic.get("checkemail") == null || dataDic.get("checkemail").isJsonNull()) ? 0 : dataDic.get("checkemail").getAsInt();
            member.integral = (dataDic.get("integral") == null || dataDic.get("integral").isJsonNull()) ? "" : dataDic.get("integral").getAsString();
            // A missing sex stores SEX_MALE.
            member.sex = (dataDic.get("sex") == null || dataDic.get("sex").isJsonNull()) ? SEX_MALE : dataDic.get("sex").getAsInt();
            member.birthday = (dataDic.get("birthday") == null || dataDic.get("birthday").isJsonNull()) ? 0 : dataDic.get("birthday").getAsLong();
            member.location = (dataDic.get("location") == null || dataDic.get("location").isJsonNull()) ? "" : dataDic.get("location").getAsString();
            member.industry = (dataDic.get("industry") == null || dataDic.get("industry").isJsonNull()) ? "" : dataDic.get("industry").getAsString();
            member.desc = (dataDic.get("desc") == null || dataDic.get("desc").isJsonNull()) ? "" : dataDic.get("desc").getAsString();
            member.lasttalkgroupid = (dataDic.get("lasttalkgroupid") == null || dataDic.get("lasttalkgroupid").isJsonNull()) ? 0 : dataDic.get("lasttalkgroupid").getAsLong();
            member.status = (dataDic.get("status") == null || dataDic.get("status").isJsonNull()) ? 0 : dataDic.get("status").getAsInt();
            // Gson's getAsBoolean gives true for a JSON true or the string "true" in any case,
            // stored as 1; other primitive values give 0.
            member.online = (dataDic.get("online") == null || dataDic.get("online").isJsonNull()) ? 0 : (dataDic.get("online").getAsBoolean() ? 1 : 0);
            member.latitude = (dataDic.get("latitude") == null || dataDic.get("latitude").isJsonNull()) ? 0 : dataDic.get("latitude").getAsDouble();
            member.longitude = (dataDic.get("longitude") == null || dataDic.get("longitude").isJsonNull()) ? 0 : dataDic.get("longitude").getAsDouble();
            // Defaults to 1 to match the field initializer.
            member.notify = (dataDic.get("notify") == null || dataDic.get("notify").isJsonNull()) ? 1 : dataDic.get("notify").getAsInt();
            member.lastloginip = (dataDic.get("lastloginip") == null || dataDic.get("lastloginip").isJsonNull()) ? 0 : dataDic.get("lastloginip").getAsLong();
            member.lastlogintime = (dataDic.get("lastlogintime") == null || dataDic.get("lastlogintime").isJsonNull()) ? 0 : dataDic.get("lastlogintime").getAsLong();
            member.createip = (dataDic.get("createip") == null || dataDic.get("createip").isJsonNull()) ? 0 : dataDic.get("createip").getAsLong();
            member.createtime = (dataDic.get("createtime") == null || dataDic.get("createtime").isJsonNull()) ? 0 : dataDic.get("createtime").getAsLong();


            member.callstatus = (dataDic.get("callstatus") == null || dataDic.get("callstatus").isJsonNull()) ? 0 : dataDic.get("callstatus").getAsInt();
            member.videocount = (dataDic.get("videocount") == null || dataDic.get("videocount").isJsonNull()) ? 0 : dataDic.get("videocount").getAsInt();
            // isfocus, praisecount, fanstotal and focustotal default to 1 when absent, unlike the
            // other counters, which default to 0.
            member.isfocus = (dataDic.get("isfocus") == null || dataDic.get("isfocus").isJsonNull()) ? 1 : dataDic.get("isfocus").getAsInt();
            member.praisecount = (dataDic.get("praisecount") == null || dataDic.get("praisecount").isJsonNull()) ? 1 : dataDic.get("praisecount").getAsInt();
            member.constellation = (dataDic.get("constellation") == null || dataDic.get("constellation").isJsonNull()) ? "" : dataDic.get("constellation").getAsString();
            member.fanstotal = (dataDic.get("fanstotal") == null || dataDic.get("fanstotal").isJsonNull()) ? 1 : dataDic.get("fanstotal").getAsInt();
            member.focustotal = (dataDic.get("focustotal") == null || dataDic.get("focustotal").isJsonNull()) ? 1 : dataDic.get("focustotal").getAsInt();

            member.likedvideocount = (dataDic.get("parise_videos") == null || dataDic.get("parise_videos").isJsonNull()) ? 0 : dataDic.get("parise_videos").getAsInt();
            member.mtype = (dataDic.get("mtype") == null || dataDic.get("mtype").isJsonNull()) ? "" : dataDic.get("mtype").getAsString();
            member.mtypename = (dataDic.get("mtypename") == null || dataDic.get("mtypename").isJsonNull()) ? "" : dataDic.get("mtypename").getAsString();

            member.progress = (dataDic.get("progress") == null || dataDic.get("progress").isJsonNull()) ? 0 : dataDic.get("progress").getAsInt();
            member.accesstoken = (dataDic.get("accesstoken") == null || dataDic.get("accesstoken").isJsonNull()) ? "" : dataDic.get("accesstoken").getAsString();

            member.sent_diamond = (dataDic.get("sent_diamond") == null || dataDic.get("sent_diamond").isJsonNull()) ? 0 : dataDic.get("sent_diamond").getAsLong();
            member.receive_diamond = (dataDic.get("receive_diamond") == null || dataDic.get("receive_diamond").isJsonNull()) ? 0 : dataDic.get("receive_diamond").getAsLong();

            // member_praise feeds praiseltotal; the field named member_praise is left untouched.
            member.praiseltotal = (dataDic.get("member_praise") == null || dataDic.get("member_praise").isJsonNull()) ? 0 : dataDic.get("member_praise").getAsInt();

            // An explicit JSON null here is a non-null JsonNull, so it passes this check and is
            // then turned into null by convertJsonElementToJsonObject, skipping both links.
            JsonElement weibToLink = dataDic.get("weibo_link");
            if (weibToLink != null) {
                // Only an object value is read; a string or array leaves both link fields null,
                // while an object missing a key gives "" for that link.
                JsonObject jsonObject = MemberModel.convertJsonElementToJsonObject(weibToLink);
                if (jsonObject != null) {
                    member.mWeiBoAppLink = jsonObject.get("app_link") == null || jsonObject.get("app_link").isJsonNull() ? "" : jsonObject.get("app_link").getAsString();
                    member.mWeiBoH5Link = jsonObject.get("h5_link") == null || jsonObject.get("h5_link").isJsonNull() ? "" : jsonObject.get("h5_link").getAsString();
                }
            }
            // An absent or null key passes null, which initWithListData turns into an empty list;
            // a value present but not an array makes getAsJsonArray throw, which is caught below
            // and leaves the list null.
            member.mWatchMemberBeens = MemberModel.initWithListData((dataDic.get("watchmembers") == null || dataDic.get("watchmembers").isJsonNull()) ? null : dataDic.getAsJsonArray("watchmembers"));

        } catch (Exception ex) {
            // Printing and continuing means a non-null input always yields a non-null model,
            // possibly only partly filled.
            ex.printStackTrace();
        }
        return member;
    }

    /**
     * Returns the element as a JsonObject only when it is one; null, JsonNull, primitives and
     * arrays all give null.
     */
    private static JsonObject convertJsonElementToJsonObject(JsonElement jsonElement) {
        if (jsonElement != null && !jsonElement.isJsonNull() && jsonElement.isJsonObject()) {
            return jsonElement.getAsJsonObject();
        }
        return null;
    }

    /**
     * A null array gives an empty list. For [{"memberid":5}, null] the result has two beans:
     * memberid 5 with avatar "", mtype "" and integral "0", then memberid 0 with null strings. A
     * non-object, non-null element makes getAsJsonObject throw, and nothing here catches it.
     */
    public static List<WatchMemberBean> initWithListData(JsonArray resultSet) {
        List<WatchMemberBean> list = new ArrayList<>();
        if (resultSet == null) return list;
        for (int p = 0; p < resultSet.size(); p++) {
            list.add(WatchMemberBean.initWithDataDic((resultSet.get(p) == null || resultSet.get(p).isJsonNull()) ? null : resultSet.get(p).getAsJsonObject()));
        }
        return list;
    }

    /**
     * String fields are copied as stored, so a missing key gives null rather than "". Numbers go
     * through ConvertUtils; relate_mobile, constellation, mtype, mtypename, progress, accesstoken,
     * likedvideocount, the link strings and the watch member list are left unassigned. The
     * declared return type is SXBaseModel, so callers cast to MemberModel.
     */
    public static SXBaseModel initWithResultSet(Map<String, String> resultSet) {
        if (resultSet == null) return null;
        MemberModel member = new MemberModel();
        member.memberid = ConvertUtils.toLong(resultSet.get("memberid"));
        member.mid = resultSet.get("mid");
        member.username = resultSet.get("username");
        member.mobile = resultSet.get("mobile");
        member.email = resultSet.get("email");
        member.nickname = resultSet.get("nickname");
        member.avatar = resultSet.get("avatar");

        member.checkmobile = ConvertUtils.toInt(resultSet.get("checkmobile"));
        member.checkemail = ConvertUtils.toInt(resultSet.get("checkemail"));
        member.integral = resultSet.get("integral");
        member.sex = ConvertUtils.toInt(resultSet.get("sex"));
        member.birthday = ConvertUtils.toLong(resultSet.get("birthday"));
        member.location = resultSet.get("location");
        member.industry = resultSet.get("industry");
        member.desc = resultSet.get("desc");
        member.lasttalkgroupid = ConvertUtils.toLong(resultSet.get("lasttalkgroupid"));
        member.status = ConvertUtils.toInt(resultSet.get("status"));
        // Read as an int directly, unlike the JSON path, which converts a boolean.
        member.online = ConvertUtils.toInt(resultSet.get("online"));
        member.latitude = ConvertUtils.toDouble(resultSet.get("latitude"));
        member.longitude = ConvertUtils.toDouble(resultSet.get("longitude"));
        member.notify = ConvertUtils.toInt(resultSet.get("notify"));
        member.lastloginip = ConvertUtils.toLong(resultSet.get("lastloginip"));
        member.lastlogintime = ConvertUtils.toLong(resultSet.get("lastlogintime"));
        member.createip = ConvertUtils.toLong(resultSet.get("createip"));
        member.createtime = ConvertUtils.toLong(resultSet.get("createtime"));
        member.callstatus = ConvertUtils.toInt(resultSet.get("callstatus"));
        member.videocount = ConvertUtils.toInt(resultSet.get("videocount"));
        member.praisecount = ConvertUtils.toInt(resultSet.get("praisecount"));
        member.isfocus = ConvertUtils.toInt(resultSet.get("isfocus"));
        member.fanstotal = ConvertUtils.toInt(resultSet.get("fanstotal"));
        member.focustotal = ConvertUtils.toInt(resultSet.get("focustotal"));
        member.receive_diamond = ConvertUtils.toLong(resultSet.get("receive_diamond"));
        member.sent_diamond = ConvertUtils.toLong(resultSet.get("sent_diamond"));
        // Uses the same "member_praise" key as the JSON path, so both factories fill praiseltotal
        // alike.
        member.praiseltotal = ConvertUtils.toInt(resultSet.get("member_praise"));
        return member;
    }
}
