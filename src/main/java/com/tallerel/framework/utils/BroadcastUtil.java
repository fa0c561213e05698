/*
 * Sends a broadcast delivered only inside this app, using the context stored by FwManager.
 */
package com.tallerel.framework.utils;

import android.content.Context;
import android.content.Intent;

import com.tallerel.framework.FwManager;

/**
 * 应用内广播
 */
public class BroadcastUtil {

    public static void sendBroadcast(Intent intent) {
        Context context = FwManager.getContext();
        // Setting the package limits delivery to this app's receivers; it also changes the
        // caller's intent object.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
