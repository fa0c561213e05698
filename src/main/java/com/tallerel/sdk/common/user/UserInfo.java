/*
 * Holds a user's account data as sent by the server, mapped field by field with Gson. fromJson
 * parses it, and toString writes it back as JSON with the same keys. UserManager stores lists of
 * these in that form.
 */
package com.tallerel.sdk.common.user;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户信息，字段名与服务端一致；toString()为JSON
 */
public class UserInfo implements Serializable {
    @SerializedName("uid")
    private String uid;
    @SerializedName("username")
    private String username;
    @SerializedName("token")
    private String token;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("logintoken")
    private String loginToken;
    /**
     * Gson leaves this at 0 when the key is absent.
     */
    @SerializedName("isappreg")
    private int isAppReg;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("altid")
    private String altId;
    @SerializedName("userchannelid")
    private String userChannelId;

    /**
     * Gson returns null for null or empty input and throws JsonSyntaxException for malformed JSON.
     */
    public static UserInfo fromJson(String json) {
        return new Gson().fromJson(json, UserInfo.class);
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLoginToken() {
        return loginToken;
    }

    /**
     * 1为服务端本次新建的账号
     */
    public int getIsAppReg() {
        return isAppReg;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAltId() {
        return altId;
    }

    public String getUserChannelId() {
        return userChannelId;
    }

    @Override
    public String toString() {
        // The keys follow the SerializedName annotations, so this output can be passed back to
        // fromJson.
        return new Gson().toJson(this);
    }
}
