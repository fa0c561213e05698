/*
 * Holds the logged-in user in a static field, in memory only. Setting null makes isLoggedIn false,
 * and every getter returns null rather than throwing while no user is set.
 */
package com.tallerel.sdk.common.user;

/**
 * 当前登录的用户
 */
public class UserSession {
    private static UserInfo userInfo;

    public static void setUserInfo(UserInfo user) {
        userInfo = user;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static boolean isLoggedIn() {
        return userInfo != null;
    }

    public static String getToken() {
        return userInfo == null ? null : userInfo.getToken();
    }

    public static String getUserId() {
        return userInfo == null ? null : userInfo.getUid();
    }

    public static String getUsername() {
        return userInfo == null ? null : userInfo.getUsername();
    }

    public static String getAltId() {
        return userInfo == null ? null : userInfo.getAltId();
    }

    public static String getUserChannelId() {
        return userInfo == null ? null : userInfo.getUserChannelId();
    }

    public static String getAvatarUrl() {
        return userInfo == null ? null : userInfo.getAvatar();
    }

    public static String getNickname() {
        return userInfo == null ? null : userInfo.getNickname();
    }
}
