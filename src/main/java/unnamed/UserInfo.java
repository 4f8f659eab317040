/*
 * Plain holder that a sign-in fills through its setters. The avatar is read with getAvatar but set
 * with setAvatarUrl, and getName returns the same nickname as getNickname.
 */
package unnamed;

import com.lorleria.commom.shareloginlib.login.data.Gender;
import com.lorleria.commom.shareloginlib.login.data.Platform;

/** The account that a third-party sign-in returned. */
public class UserInfo {
    private Platform platform;
    private String openId;
    private String unionId;
    private String accessToken;
    private String nickname;
    private String avatarUrl;
    /**
     * Starts as UNKNOWN, so getGender returns null only if setGender was given null.
     */
    private Gender gender = Gender.UNKNOWN;

    public Platform getPlatform() { return platform; }
    public void setPlatform(Platform platform) { this.platform = platform; }
    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public String getUnionId() { return unionId; }
    public void setUnionId(String unionId) { this.unionId = unionId; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    /** The account's name: its nickname. */
    public String getName() { return nickname; }
    public String getAvatar() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public Gender getGender() { return gender; }
    public void setGender(Gender gender) { this.gender = gender; }
}
