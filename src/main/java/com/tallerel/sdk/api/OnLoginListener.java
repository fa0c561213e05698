/*
 * Receives a login's outcome: user id and token on success, or an error message.
 */
package com.tallerel.sdk.api;

/**
 * 登录回调
 */
public interface OnLoginListener {

    /**
     * @param isAppReg 1为本次新注册的账号
     */
    void onLoginSuccess(String userId, String token, int isAppReg);

    void onLoginFailed(String errorMsg);
}
