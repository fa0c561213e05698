/*
 * Keeps one application context in a static field so utility classes can reach it; init must run
 * before getContext, which otherwise returns null.
 */
package com.tallerel.framework;

import android.content.Context;

/**
 * 框架初始化：保存应用上下文，供各工具类使用
 */
public class FwManager {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
