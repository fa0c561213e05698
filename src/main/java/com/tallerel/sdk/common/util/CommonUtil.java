/*
 * Collects unrelated helpers: the Android ID, role reporting on a background thread, install
 * checks and app launching, clipboard copying with a toast, ending the process, and bringing an
 * Activity to the front. isAppInstalled, copyText and copyToClipboard use the context captured by
 * init. So init must run after SdkContext has a context and before those three are called.
 */
package com.tallerel.sdk.common.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.api.RoleInfo;
import com.tallerel.sdk.common.core.SdkContext;
import com.tallerel.sdk.net.http.task.RoleTask;

/**
 * 通用工具
 */
public class CommonUtil {
    private static Context appContext;

    public static void init() {
        appContext = SdkContext.getContext();
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Returns an empty string rather than null when the setting is absent.
        return id == null ? "" : id;
    }

    /**
     * 热云设备码由热云SDK生成，本SDK未集成热云时为空串
     */
    public static String getReyunMid() {
        return "";
    }

    /**
     * 在后台线程上报角色信息
     */
    public static void sendRoleInfo(final RoleInfo roleInfo) {
        if (roleInfo == null) {
            return;
        }
        // A new thread runs each report, so the call returns at once; the outcome is not passed
        // back.
        new Thread() {
            @Override
            public void run() {
                new RoleTask().request(roleInfo);
            }
        }.start();
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // Flag 0 asks only for basic package data. Only NameNotFoundException is treated as
            // not installed.
            appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // Activity, and then nothing is started.
        if (intent != null) {
            // NEW_TASK allows the start from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void exitProcess() {
        // Kills the current process at once, so no further lifecycle callbacks run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 复制客服账号，并提示到哪里联系客服
     */
    public static void copyToClipboard(String account, String contact) {
        copyText(account);
        // The toast shows the account and contact text as passed in; a null account prints as the
        // word null.
        ToastUtil.show("已复制客服账号" + account + "，请到" + contact + "添加客服");
    }

    public static void bringToFront(Activity activity) {
        Intent intent = new Intent(activity, activity.getClass());
        // REORDER_TO_FRONT moves an existing instance of this Activity class in the task to the
        // top instead of adding another.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
}
