/*
 * Reads the channel id from manifest meta-data and gathers device and app details, mostly through
 * the context held by SdkContext. On failure or missing data it falls back to empty strings, 0,
 * false or the default channel. It also converts dp to pixels and fen amounts to yuan strings.
 */
package com.tallerel.sdk.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.tallerel.sdk.common.core.SdkContext;

import java.util.Locale;

/**
 * 渠道号与设备、应用信息
 */
public class DeviceUtil {

    /**
     * 应用清单meta-data中的渠道号tallerel_channel，没有时为10000
     */
    public static String getChannelId() {
        try {
            Context context = SdkContext.getContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // get is used instead of getString because a numeric meta-data value is stored as an
            // integer; String.valueOf turns it into text either way.
            if (metaData != null && metaData.get("tallerel_channel") != null) {
                return String.valueOf(metaData.get("tallerel_channel"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "10000";
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getImei(Context context) {
        return imei(context, 0);
    }

    public static String getImei2(Context context) {
        return imei(context, 1);
    }

    public static String getImei3(Context context) {
        return imei(context, 2);
    }

    /**
     * 设备不给（无权限、无此卡槽）时为空串
     */
    private static String imei(Context context, int slot) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A SecurityException, for example when the phone-state permission is not held, is
            // caught below and gives an empty string.
            String imei = tm.getImei(slot);
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo(SdkContext.getContext());
        // 0 is returned when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo(SdkContext.getContext());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getResolution() {
        DisplayMetrics dm = SdkContext.getContext().getResources().getDisplayMetrics();
        // Width by height in pixels for the current orientation, for example 1080x2340.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * 可用内存（字节）
     */
    public static long getAvailableMemory() {
        ActivityManager am = (ActivityManager) SdkContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }

    /**
     * 插件已安装且版本号不低于versionCode
     */
    public static boolean isPluginInstalled(String packageName, int versionCode) {
        try {
            PackageInfo info = SdkContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            // A lower installed version counts as not installed: version 5 installed and
            // versionCode 6 gives false. A missing package also gives false.
            return info.versionCode >= versionCode;
        } catch (Exception e) {
            return false;
        }
    }

    public static int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 25dp at density 1.5 is 37.5,
        // plus 0.5 is 38.0, so 38.
        return (int) (dp * SdkContext.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 分转元，保留两位小数：600为6.00
     */
    public static String formatAmount(int fen) {
        // Locale.US keeps the decimal separator a dot whatever the device language. For example, 1
        // gives 0.01 and 12345 gives 123.45.
        return String.format(Locale.US, "%.2f", fen / 100.0);
    }
}
