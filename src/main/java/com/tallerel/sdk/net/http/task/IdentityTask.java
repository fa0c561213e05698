/*
 * Submits the current user's real name and ID number to "user/identity"; the response data is not
 * read, so only the inherited success state and message matter.
 */
package com.tallerel.sdk.net.http.task;

import com.tallerel.sdk.net.ServerTask;

/**
 * 当前用户实名认证
 */
public class IdentityTask extends ServerTask {

    public IdentityTask() {
        super("user/identity");
    }

    public IdentityTask request(String realName, String idCard) {
        send("realname", realName, "idcard", idCard);
        return this;
    }
}
