package com.gism.sdk;

import android.util.Log;

import com.gism.sdk.callback.onOaidGetCallback;

/** Stand-in for the Gism statistics SDK, used so the project's code runs: records what it is given in the log; no network. */
public class GismSDK {
    private static final String TAG = "GismSDK";
    // Kept only as a record; never called back (the device has no OAID provider).
    private static onOaidGetCallback oaidCallback;

    public static void init(GismConfig config) {
        Log.d(TAG, "init " + config);
    }

    public static void onLaunchApp() {
        Log.d(TAG, "onLaunchApp");
    }

    public static void getOaid(onOaidGetCallback callback) {
        oaidCallback = callback;
        Log.d(TAG, "getOaid");
    }

    public static void onEvent(GismEventBuilder.GismEvent event) {
        Log.d(TAG, "onEvent " + event);
    }

    public static void onExitApp() {
        Log.d(TAG, "onExitApp");
    }
}
