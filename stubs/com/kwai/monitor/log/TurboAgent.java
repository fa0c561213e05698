package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the Turbo statistics SDK, used so the project's code runs: records what it is given in the log; no network. */
public class TurboAgent {
    private static final String TAG = "TurboAgent";

    public static void init(TurboConfig config) {
        Log.d(TAG, "init " + config);
    }

    public static void onAppActive() {
        Log.d(TAG, "onAppActive");
    }

    public static void onPageResume(Activity activity) {
        Log.d(TAG, "onPageResume " + name(activity));
    }

    public static void onPagePause(Activity activity) {
        Log.d(TAG, "onPagePause " + name(activity));
    }

    public static void onRegister() {
        Log.d(TAG, "onRegister");
    }

    public static void onPay(int amount) {
        Log.d(TAG, "onPay " + amount);
    }

    public static void onGameUpgradeRole(int level) {
        Log.d(TAG, "onGameUpgradeRole " + level);
    }

    private static String name(Activity activity) {
        return activity == null ? "null" : activity.getClass().getSimpleName();
    }
}
