package com.iqiyi.qilin.trans;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/** Stand-in for the QiLin statistics SDK, used so the project's code runs: records what it is given in the log; no network. */
public class QiLinTrans {
    private static final String TAG = "QiLinTrans";

    public static void setDebug(TransParam.LogLevel level, boolean debug, String tag) {
        Log.d(TAG, "setDebug " + level + " " + debug + " " + tag);
    }

    public static void init(Context context, String appId, String channel, String oaid) {
        Log.d(TAG, "init " + appId + " " + channel + " " + oaid);
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public static void uploadTrans(String type, JSONObject params) {
        Log.d(TAG, "uploadTrans " + type + " " + params);
    }
}
