/*
 * Reports the current connection kind as "wifi", "mobile" or "none" from ConnectivityManager's
 * active network.
 */
package com.tallerel.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tallerel.framework.FwManager;

public class NetWorkUtil {

    /**
     * 网络类型：wifi、mobile，无网络时为none
     */
    public static String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) FwManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // Any connected type other than Wi-Fi, Ethernet for instance, is reported as mobile.
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            // Any exception, including one from an uninitialized FwManager context, is reported as
            // none.
            return "none";
        }
    }
}
