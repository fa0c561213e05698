/*
 * Builds an AltIntroInfo from a JSON string by reading its intro field. optString gives an empty
 * string when the key is missing.
 */
package com.tallerel.sdk.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动更新文案
 */
public class AltIntroInfo {
    private String intro;

    public static AltIntroInfo fromJson(String json) throws JSONException {
        AltIntroInfo info = new AltIntroInfo();
        info.intro = new JSONObject(json).optString("intro");
        return info;
    }
}
