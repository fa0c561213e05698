/*
 * Parses the real-name verification settings from JSON into two integer flags that the getters
 * expose.
 */
package com.tallerel.sdk.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证配置
 */
public class IdConfigInfo {
    private int collectBeforeRegister;
    private int verifyType;

    public static IdConfigInfo fromJson(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        IdConfigInfo info = new IdConfigInfo();
        // optInt returns 0 when the key is missing or cannot be read as a number, so an absent
        // field reads as the 0 meaning described on each getter.
        info.collectBeforeRegister = obj.optInt("collectbeforeregister");
        info.verifyType = obj.optInt("verifytype");
        return info;
    }

    /**
     * 0为注册前不收集实名信息
     */
    public int getCollectBeforeRegister() {
        return collectBeforeRegister;
    }

    /**
     * 0为注册时不验证实名
     */
    public int getVerifyType() {
        return verifyType;
    }
}
