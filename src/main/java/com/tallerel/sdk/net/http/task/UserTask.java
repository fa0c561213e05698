/*
 * Base class for requests whose response data is a user. Subclasses call requestUser with
 * alternating keys and values, and a non-null response is parsed into a UserInfo for getResult. On
 * a null response, result keeps its previous value, which is null on a fresh task.
 */
package com.tallerel.sdk.net.http.task;

import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.net.ServerTask;

import org.json.JSONObject;

/**
 * 应答data为用户信息的请求
 */
public abstract class UserTask extends ServerTask {
    private UserInfo result;

    protected UserTask(String path) {
        super(path);
    }

    protected void requestUser(Object... keyValues) {
        JSONObject data = send(keyValues);
        if (data != null) {
            result = UserInfo.fromJson(data.toString());
        }
    }

    public UserInfo getResult() {
        return result;
    }
}
