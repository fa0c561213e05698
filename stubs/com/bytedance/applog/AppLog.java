package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

/** Stand-in for the AppLog statistics SDK, used so the project's code runs: records what it is given in the log; no network. */
public class AppLog {
    private static final String TAG = "AppLog";
    // Kept only as a record; never called back (the device has no OAID provider).
    private static IOaidObserver oaidObserver;

    public static void init(Context context, InitConfig config) {
        Log.d(TAG, "init " + config);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        oaidObserver = observer;
        Log.d(TAG, "setOaidObserver");
    }

    public static void setUserUniqueID(String id) {
        Log.d(TAG, "setUserUniqueID " + id);
    }
}
