/*
 * Posts a username, account token and user id to "user/token" and keeps the returned user, whose
 * login token LoginActivity passes to CallbackDispatcher.
 */
package com.tallerel.sdk.net.http.task;

/**
 * 用账号令牌换取给游戏的登录令牌
 */
public class TokenTask extends UserTask {

    public TokenTask() {
        super("user/token");
    }

    public TokenTask request(String username, String token, String uid) {
        requestUser("username", username, "token", token, "userid", uid);
        return this;
    }
}
