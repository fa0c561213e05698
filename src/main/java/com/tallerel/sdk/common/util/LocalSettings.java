/*
 * Lazily creates one instance that wraps the SharedPreferences file tallerel_settings and reads
 * and writes boolean flags in it.
 */
package com.tallerel.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallerel.sdk.common.core.SdkContext;

/**
 * 本地设置
 */
public class LocalSettings {
    private static LocalSettings instance;
    private final SharedPreferences sp;

    private LocalSettings() {
        sp = SdkContext.getContext().getSharedPreferences("tallerel_settings", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that concurrent first calls create only one instance. SdkContext must
     * already hold a context.
     */
    public static synchronized LocalSettings getInstance() {
        if (instance == null) {
            instance = new LocalSettings();
        }
        return instance;
    }

    /**
     * 盒子APP是否已授权
     */
    public boolean isAppAuthSuccess() {
        // Reads false until setAppAuthSuccess(true) has been stored.
        return sp.getBoolean("app_auth_success", false);
    }

    public void setAppAuthSuccess(boolean success) {
        // apply makes the value visible to reads at once and writes it to disk in the background.
        sp.edit().putBoolean("app_auth_success", success).apply();
    }

    public void setLoggedOut(boolean loggedOut) {
        sp.edit().putBoolean("logged_out", loggedOut).apply();
    }
}
