/*
 * Delivers SDK login and payment results to the game's registered listeners on the Android main
 * thread. Each notify method captures its arguments in a Runnable and posts it to one shared
 * main-looper Handler. The listener is fetched from SdkContext only when the Runnable runs, so
 * whichever listener is set at that moment gets the call, and none is called if it is null by
 * then. Exceptions thrown by a listener are caught and printed, so they never reach the main
 * looper.
 */
package com.tallerel.sdk.common.core;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.sdk.api.OnLoginListener;
import com.tallerel.sdk.api.OnPayListener;

public final class CallbackDispatcher {

    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the UI thread
     * in the order they were posted.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * The delay is measured on the handler's uptime clock, so time the device spends in deep sleep
     * does not count toward it.
     */
    public static void postDelayed(Runnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }

    /**
     * Before the listener runs, a CHOOSE_SUBACCOUNT_SUCCESS broadcast is sent, so its receivers
     * hear of the login even when no login listener is registered; isAppReg is passed through
     * unchanged.
     */
    public static void notifyLoginSuccess(final String userId, final String token, final int isAppReg) {
        Log.d("tallerel", "---------notifyPaySuccess");
        post(new Runnable() {
            @Override
            public void run() {
                BroadcastUtil.sendBroadcast(new Intent("com.tallerel.sdk.CHOOSE_SUBACCOUNT_SUCCESS"));
                OnLoginListener listener = SdkContext.getLoginListener();
                Log.d("tallerel", "---------notifyPayCancel，listener=" + listener);
                if (listener != null) {
                    // Catching here keeps an exception from the game's listener from escaping into
                    // the main thread's message loop, where it would crash the app.
                    try {
                        listener.onLoginSuccess(userId, token, isAppReg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Unlike the success path, no broadcast is sent on failure; only the listener hears of it.
     */
    public static void notifyLoginFailed(final String errorMsg) {
        post(new Runnable() {
            @Override
            public void run() {
                OnLoginListener listener = SdkContext.getLoginListener();
                if (listener != null) {
                    try {
                        listener.onLoginFailed(errorMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void notifyPaySuccess(final String orderId) {
        post(new Runnable() {
            @Override
            public void run() {
                OnPayListener listener = SdkContext.getPayListener();
                if (listener != null) {
                    try {
                        listener.onPaySuccess(orderId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void notifyPayFailed(final String errorMsg) {
        post(new Runnable() {
            @Override
            public void run() {
                OnPayListener listener = SdkContext.getPayListener();
                if (listener != null) {
                    try {
                        listener.onPayFailed(errorMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Carries no data; listeners learn only that the payment was cancelled.
     */
    public static void notifyPayCancel() {
        post(new Runnable() {
            @Override
            public void run() {
                OnPayListener listener = SdkContext.getPayListener();
                if (listener != null) {
                    try {
                        listener.onPayCancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


}
