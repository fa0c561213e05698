/*
 * Logs in or registers with a username and password, storing the returned user through
 * UserTask.requestUser. The constructor flag picks the register or login endpoint, and
 * LoginActivity pairs true with register and false with login.
 */
package com.tallerel.sdk.net.http.task;

/**
 * 账号密码登录与注册
 */
public class AccountTask extends UserTask {

    public AccountTask(boolean register) {
        super(register ? "user/register" : "user/login");
    }

    public AccountTask login(String username, String password) {
        requestUser("username", username, "password", password);
        return this;
    }

    /**
     * 不需实名时realName、idCard为空
     */
    public AccountTask register(String username, String password, String realName, String idCard) {
        requestUser("username", username, "password", password, "realname", realName, "idcard", idCard);
        return this;
    }
}
