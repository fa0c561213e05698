/*
 * Fetches the SDK configuration from "config" and hands it to SdkConfigHolder as JSON text.
 * isSuccess is overridden to report whether that load succeeded, so a response the holder rejects
 * still counts as a failure.
 */
package com.tallerel.sdk.net.http.task;

import com.tallerel.sdk.common.core.SdkConfigHolder;
import com.tallerel.sdk.net.ServerTask;

import org.json.JSONObject;

/**
 * 加载SDK配置
 */
public class ConfigTask extends ServerTask {
    private boolean loaded;

    public ConfigTask() {
        super("config");
    }

    public ConfigTask request() {
        JSONObject data = send();
        loaded = data != null && SdkConfigHolder.loadFromJson(data.toString());
        return this;
    }

    /**
     * 请求成功且配置已载入
     */
    @Override
    public boolean isSuccess() {
        return loaded;
    }
}
