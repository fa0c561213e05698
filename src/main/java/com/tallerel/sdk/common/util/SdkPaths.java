/*
 * init picks the app's external files directory, or the internal files directory when external
 * storage is unavailable. It creates tallerel/plugin/ and tallerel/image/ beneath it. Both stored
 * paths end with a slash, so file names can be appended directly.
 */
package com.tallerel.sdk.common.util;

import android.content.Context;

import com.tallerel.framework.FwManager;

import java.io.File;

/**
 * SDK的本地目录
 */
public class SdkPaths {
    public static String pluginDir;
    public static String imageDir;

    public static void init() {
        Context context = FwManager.getContext();
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available.
        if (base == null) {
            base = context.getFilesDir();
        }
        String root = base.getAbsolutePath() + "/tallerel/";
        pluginDir = root + "plugin/";
        imageDir = root + "image/";
        // mkdirs also creates the tallerel parent and does nothing when the folder already exists.
        new File(pluginDir).mkdirs();
        new File(imageDir).mkdirs();
    }
}
