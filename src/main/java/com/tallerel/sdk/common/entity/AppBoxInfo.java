/*
 * Parses a JSON object into a package name and a download URL, read from the keys packagename and
 * downloadurl, and exposes both through getters.
 */
package com.tallerel.sdk.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用盒子信息
 */
public class AppBoxInfo {
    private String packageName;
    private String downloadUrl;

    public static AppBoxInfo fromJson(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        AppBoxInfo info = new AppBoxInfo();
        // Missing keys become empty strings rather than null because optString is used. Malformed
        // JSON throws JSONException to the caller.
        info.packageName = obj.optString("packagename");
        info.downloadUrl = obj.optString("downloadurl");
        return info;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
