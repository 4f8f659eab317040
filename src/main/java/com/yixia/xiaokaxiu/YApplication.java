/*
 * Keeps the logged-in member as app-wide static state, persisted in Preferences under
 * "KEY_LOGIN_USER". saveLoginUser stores a user and then reloads currentUser from storage.
 * refreshCurrentUser, getCurrentUser, isSameUser and syncLoginUser reread the stored object first.
 * isLogin and getCurrentMemberId read only the cached field, so they reflect the last load.
 * loadLoginUser also discards a stored user that has no nickname.
 */
package com.yixia.xiaokaxiu;

import android.app.Application;
import android.text.TextUtils;

import com.yixia.libs.android.SXBaseApplication;
import com.yixia.xiaokaxiu.model.MemberModel;

import unnamed.ChannelHelper;
import unnamed.EventBusManager;
import unnamed.Preferences;

/**
 * 程序入口Application
 */
public class YApplication extends SXBaseApplication {

    /**
     * Null means no user is loaded; each reload replaces it with a fresh object from Preferences.
     */
    public static MemberModel currentUser = null;
    public static double longitude = 0.0D;
    public static double latitude = 0.0D;


    /**
     * 初始化第三方库
     */
    public static void initLibs(Application application) {

        ChannelHelper.init(application);

    }

    /**
     * 刷新当前登录用户，已登录时发送用户信息
     */
    public static void syncLoginUser() {
        refreshCurrentUser();
        // Posts only for a positive memberid, which is stricter than isLogin, since isLogin
        // accepts any nonzero id.
        if (currentUser != null && currentUser.memberid > 0) {
            EventBusManager.getInstance().post(currentUser);
        }
    }

    /**
     * 判断当前user是否登录信息
     */
    public static boolean isLogin() {
        return currentUser != null && currentUser.memberid != 0;
    }

    /**
     * 加载当前登录信息，无效时清除
     */
    public static void loadLoginUser() {
        // Unlike refreshCurrentUser, this deletes the stored entry when it fails isValidUser, so
        // later refreshes also find no user.
        currentUser = Preferences.getInstance().getObject("KEY_LOGIN_USER", MemberModel.class);
        if (!isValidUser(currentUser)) {
            currentUser = null;
            Preferences.getInstance().remove("KEY_LOGIN_USER");
        }
    }


    /**
     * 刷新当前的登录用户信息
     */
    public static void refreshCurrentUser() {
        currentUser = Preferences.getInstance().getObject("KEY_LOGIN_USER", MemberModel.class);
    }

    /**
     * 保存登录用户信息，同时更新为当前登录用户信息
     *
     * @param user 用户信息
     */
    public static void saveLoginUser(MemberModel user) {
        Preferences.getInstance().putObject("KEY_LOGIN_USER", user);
        refreshCurrentUser();
    }

    /**
     * 是否为有效用户
     *
     * @param user 用户
     */
    public static boolean isValidUser(MemberModel user) {
        return user != null && !TextUtils.isEmpty(user.getNickname());
    }

    /**
     * 获得当前的memberId
     */
    public static long getCurrentMemberId() {
        // 0 stands for "no user", the same value isLogin treats as logged out.
        return currentUser != null ? currentUser.memberid : 0;
    }

    /**
     * 获得当前的用户
     */
    public static MemberModel getCurrentUser() {
        refreshCurrentUser();
        return currentUser != null ? currentUser : null;
    }

    /**
     * 是否为当前用户
     *
     * @param memberId 用户id
     * @param userName 用户nickname
     * @return 是否当前用户
     */
    public static boolean isSameUser(long memberId, String userName) {
        refreshCurrentUser();
        // Matches on equal ids, or on equal trimmed nicknames when userName is non-empty; e.g. id
        // 5 against stored id 7 with " Amy" and stored "Amy" is true.
        return currentUser != null && (memberId == currentUser.getMemberid() || !TextUtils.isEmpty(userName) && userName.trim().equals(currentUser.getNickname().trim()));
    }
}
