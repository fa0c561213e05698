/*
 * Keeps a most-recent-first list of users who have logged in on this device. The list is stored as
 * a JSON array under the key users in the SharedPreferences file tallerel_users. saveUser loads
 * the list, removes entries with the same uid, puts the user first and writes it back. The find
 * methods read the stored list again on every call.
 */
package com.tallerel.sdk.common.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tallerel.sdk.common.core.SdkContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机登录过的用户，按最近登录排在最前
 */
public class UserManager {

    private static SharedPreferences prefs() {
        return SdkContext.getContext().getSharedPreferences("tallerel_users", Context.MODE_PRIVATE);
    }

    private static List<UserInfo> loadUsers() {
        // With no saved key the default [] parses to an empty list.
        return new Gson().fromJson(prefs().getString("users", "[]"),
                new TypeToken<ArrayList<UserInfo>>() {}.getType());
    }

    /**
     * 登录成功后保存用户
     */
    public static void saveUser(UserInfo user) {
        List<UserInfo> users = loadUsers();
        // Walking backwards lets remove(i) run without skipping the element that shifts into index
        // i.
        for (int i = users.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(users.get(i).getUid(), user.getUid())) {
                users.remove(i);
            }
        }
        // For example, with the list [B, A], saving A gives [A, B].
        users.add(0, user);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following loadUsers sees the new list.
        prefs().edit().putString("users", new Gson().toJson(users)).apply();
    }

    /**
     * 最近登录的用户
     */
    public static UserInfo findSpecialUser() {
        List<UserInfo> users = loadUsers();
        // Entry 0 is the last user saved, because saveUser always inserts at the front.
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * 最近登录的该渠道用户
     */
    public static UserInfo findChannelUser(String channelId) {
        // Returns the first match, which is the most recently saved user of that channel. A null
        // channelId matches users whose channel id is null.
        for (UserInfo user : loadUsers()) {
            if (TextUtils.equals(user.getUserChannelId(), channelId)) {
                return user;
            }
        }
        return null;
    }
}
