/*
 * Keeps the signed-in member in a static field backed by the preferences store: the first read
 * loads it, save writes both, and clear drops the field. The many same-named methods route to
 * getCurrentMember, save or getLoginMemberId, so the rules of those three apply to each.
 */
package unnamed;

import android.text.TextUtils;

import com.yixia.xiaokaxiu.model.MemberModel;

/** The signed-in member of the old app, kept under "KEY_LOGIN_USER" in the preferences. */
public class UserSession {
    public static final String KEY_LOGIN_USER = "KEY_LOGIN_USER";
    private static final String KEY_ALIPAY_ACCOUNT = "KEY_ALIPAY_ACCOUNT";

    /**
     * Memory copy of the member; while it is null, every getCurrentMember call reads the
     * preferences store again.
     */
    public static MemberModel current;

    public static MemberModel getCurrentMember() {
        if (current == null) {
            current = AppPreferences.getInstance().get(KEY_LOGIN_USER, MemberModel.class);
        }
        return current;
    }

    public static MemberModel getCurrentUser() { return getCurrentMember(); }
    public static MemberModel getMember() { return getCurrentMember(); }

    public static boolean isValidMember(MemberModel member) {
        // Only a positive memberid counts as signed in, so a stored model with id 0 reads as
        // signed out.
        return member != null && member.memberid > 0;
    }

    public static boolean isLoggedIn() { return isValidMember(getCurrentMember()); }
    public static boolean isLogin() { return isLoggedIn(); }

    public static boolean isProfileComplete(MemberModel member) {
        return member != null && !TextUtils.isEmpty(member.nickname);
    }

    public static void save(MemberModel member) {
        current = member;
        AppPreferences.getInstance().put(KEY_LOGIN_USER, member);
    }

    public static void saveMember(MemberModel member) { save(member); }
    public static void saveUser(MemberModel member) { save(member); }
    public static void saveLoginUser(MemberModel member) { save(member); }
    public static void saveCurrentMember(MemberModel member) { save(member); }

    public static void clear() {
        // With the field null, the next read goes back to the preferences store.
        current = null;
        com.yixia.libs.android.cache.BaseDataCacheManager.getSharedInstance().removeObject(KEY_LOGIN_USER);
    }

    public static long getLoginMemberId() {
        MemberModel member = getCurrentMember();
        // 0 when no member is stored, which isCurrentUser never matches.
        return member == null ? 0 : member.memberid;
    }

    public static long getUserId() { return getLoginMemberId(); }
    public static long getMemberId() { return getLoginMemberId(); }

    public static boolean isCurrentUser(long memberId, String mid) {
        // Compares the numeric id only; an id of 0 or below never matches, so a signed-out session
        // is nobody's self.
        return memberId > 0 && memberId == getLoginMemberId();
    }

    public static boolean isSelf(long memberId, String mid) {
        return isCurrentUser(memberId, mid);
    }

    public static String getMobile() {
        MemberModel member = getCurrentMember();
        // Empty string, not null, when no member is stored.
        return member == null ? "" : member.mobile;
    }

    public static String getAlipayAccount() {
        // The account sits under its own key, apart from the member model, and defaults to an
        // empty string.
        return AppPreferences.getInstance().getString(KEY_ALIPAY_ACCOUNT, "");
    }
}
