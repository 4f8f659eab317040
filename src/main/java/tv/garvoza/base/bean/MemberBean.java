/*
 * Keeps one process-wide current member in a static field. getInstance returns whatever login last
 * stored, or an empty member before any login. The class has getters only, with no setters.
 */
package tv.garvoza.base.bean;

import java.io.Serializable;

/** The signed-in member of the live part: login(member) makes it the current one. */
public class MemberBean implements Serializable {
    /**
     * Starts as an empty member, so getInstance never returns null, even before the first login.
     */
    private static MemberBean instance = new MemberBean();

    private long memberid;
    private String nickname;
    private String avatar;
    private String icon;
    private String mobile;
    private String country;
    private int checkmobile;
    private int type;
    private int sex;
    private long birthday;
    private String constellation;
    private String desc;
    private String auth_url;
    private String weibo_token;
    private String weibo_openid;
    private long weibo_expiretime;

    public static MemberBean getInstance() {
        return instance;
    }

    public static void login(MemberBean member) {
        // A null member puts a fresh empty member in place instead of null, so getMemberid then
        // gives 0. Code that kept the object from an earlier getInstance still holds the old
        // member after this call.
        instance = member == null ? new MemberBean() : member;
    }

    public long getMemberid() { return memberid; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public String getIcon() { return icon; }
    public String getMobile() { return mobile; }
    public String getCountry() { return country; }
    /** 1 when the mobile number is verified. */
    public int getCheckmobile() { return checkmobile; }
    public int getType() { return type; }
    public int getSex() { return sex; }
    public long getBirthday() { return birthday; }
    public String getConstellation() { return constellation; }
    public String getDesc() { return desc; }
    public String getAuth_url() { return auth_url; }
    public String getWeibo_token() { return weibo_token; }
    public String getWeibo_openid() { return weibo_openid; }
    /** Seconds. */
    public long getWeibo_expiretime() { return weibo_expiretime; }
}
