/*
 * Builds a WxConfigInfo from a JSON string by reading its appid key. A missing key gives an empty
 * string.
 */
package com.tallerel.sdk.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信配置信息
 */
public class WxConfigInfo {
    private String appId;

    public static WxConfigInfo fromJson(String json) throws JSONException {
        WxConfigInfo info = new WxConfigInfo();
        info.appId = new JSONObject(json).optString("appid");
        return info;
    }
}
