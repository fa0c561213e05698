/*
 * Debug logging helper; the one-argument form logs under the tag tallerel, and String.valueOf
 * prints a null message as the text "null".
 */
package com.tallerel.framework.debug;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {
    private static final String TAG = "tallerel";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
