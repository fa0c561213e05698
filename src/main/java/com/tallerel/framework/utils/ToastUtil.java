/*
 * Shows a short toast from any thread by posting to a main-looper handler, using the application
 * context from FwManager.
 */
package com.tallerel.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tallerel.framework.FwManager;

/**
 * Toast工具，可在任意线程调用
 */
public class ToastUtil {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The context is read when the post runs, not when show is called.
                Toast.makeText(FwManager.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
