/*
 * Sends a single unique id to "user/uniid" and keeps the returned user through
 * UserTask.requestUser.
 */
package com.tallerel.sdk.net.http.task;

/**
 * 单机游戏用唯一标识登录，标识没有账号时服务端新建
 */
public class UniIdLoginTask extends UserTask {

    public UniIdLoginTask() {
        super("user/uniid");
    }

    public UniIdLoginTask request(String uniId) {
        requestUser("uniid", uniId);
        return this;
    }
}
