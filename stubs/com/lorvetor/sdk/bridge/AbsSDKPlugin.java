/*
 * Keeps the host's parameters, the current user and activity, and one static result listener. Each
 * static notify method logs, then passes its event name and data to that listener, and drops the
 * event when none is set. onCreate and onResume record the activity, and onDestroy clears it only
 * when it is the same one. The other lifecycle hooks do nothing.
 */
package com.lorvetor.sdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lorvetor.sdk.api.OnExitListener;
import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.api.RoleInfo;

/**
 * Stand-in for the host framework's plug-in base class, used so the project's code runs: holds the
 * values the host hands in and passes results to the listener the host registers.
 */
public abstract class AbsSDKPlugin {
    private static final String TAG = "AbsSDKPlugin";
    private static final String SP_NAME = "lorvetor_sdk";

    /** How the host receives results: "loginSuccess", "loginFailed", "paySuccess", "payFailed", "payCancel". */
    public interface ResultListener {
        void onResult(String event, Object data);
    }

    private static volatile ResultListener resultListener;

    private final Context context;
    private long appId;
    private String appKey;
    private int orientation;
    private String channelId;
    private String sdkParams;
    private UserInfo currentUser;
    private Activity currentActivity;

    public AbsSDKPlugin(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setHostParams(long appId, String appKey, int orientation, String channelId, String sdkParams) {
        this.appId = appId;
        this.appKey = appKey;
        this.orientation = orientation;
        this.channelId = channelId;
        this.sdkParams = sdkParams;
    }

    public long getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getSDKParams() {
        return sdkParams;
    }

    public void debug(String msg) {
        Log.d(TAG, msg);
    }

    public void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public void setCurrentUser(UserInfo user) {
        this.currentUser = user;
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public long getLongFromSp(String key, long defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public void putLongToSp(String key, long value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public abstract void onApplicationCreate(Application app);

    public void onUSDKInit() {
    }

    public abstract void login(Activity activity);

    public abstract void loginSingle(Activity activity, String uniqueId);

    public abstract void pay(Activity activity, PayInfo payInfo);

    public abstract void onEnterGame(RoleInfo roleInfo);

    public void onRoleInfoChange(RoleInfo roleInfo) {
    }

    public abstract void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener);

    public void onCreate(Activity activity) {
        currentActivity = activity;
    }

    public void onResume(Activity activity) {
        currentActivity = activity;
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public static void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public static void notifyLoginSuccess(UserInfo userInfo) {
        Log.d(TAG, "notifyLoginSuccess userId=" + (userInfo == null ? null : userInfo.getUserId()));
        deliver("loginSuccess", userInfo);
    }

    public static void notifyLoginFailed(String msg) {
        Log.d(TAG, "notifyLoginFailed " + msg);
        deliver("loginFailed", msg);
    }

    public static void notifyPaySuccess() {
        Log.d(TAG, "notifyPaySuccess");
        deliver("paySuccess", null);
    }

    public static void notifyPayFailed(String msg) {
        Log.d(TAG, "notifyPayFailed " + msg);
        deliver("payFailed", msg);
    }

    public static void notifyPayCancel() {
        Log.d(TAG, "notifyPayCancel");
        deliver("payCancel", null);
    }

    private static void deliver(String event, Object data) {
        ResultListener listener = resultListener;
        if (listener != null) {
            listener.onResult(event, data);
        }
    }
}
