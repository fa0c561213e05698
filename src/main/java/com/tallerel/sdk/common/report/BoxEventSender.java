/*
 * Forwards SDK events (login, register, checkout, purchase and app start) to a fixed external
 * package by starting one of its activities, with the event name and results as extras. init must
 * run first, because every start uses the stored application context. Event sends do nothing
 * unless enabled is true and the package is installed. Each start is posted on a shared Handler,
 * with longer delays when events come in bursts. launchAuthActivity instead starts another
 * activity at once, ignores enabled, and reports whether it started.
 */
package com.tallerel.sdk.common.report;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.tallerel.sdk.common.core.SdkContext;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.common.util.DeviceUtil;
import com.tallerel.sdk.common.util.CommonUtil;

/**
 * 发送事件到盒子应用
 *
 */
public class BoxEventSender {
    /**
     * Every event send method checks this flag. launchAuthActivity does not.
     */
    public static boolean enabled = false;

    /**
     * Created at class load with no Looper argument, so it binds to the Looper of the thread that
     * first loads the class. That thread must have a Looper.
     */
    private static Handler handler = new Handler();
    private static boolean started = false;
    private static int repeatCount = 0;
    private static long lastSendTime = 0;
    private static Context appContext;

    /**
     * The userInfo extra is added only when the session holds user info. A failure while reading
     * it is swallowed, and the intent is sent without the extra. NEW_TASK is needed because the
     * start comes from an application context.
     */
    private static Intent buildIntent() {
        Intent intent = new Intent();
        String pkg = "com.btshidai.android";
        String launchCls = pkg + ".ui.activity.CollectionActivity";
        intent.setClassName(pkg, launchCls);
        try {
            if (UserSession.getUserInfo() != null) {
                intent.putExtra("userInfo", UserSession.getUserInfo().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static void scheduleIntent(final Intent intent) {
        try {
            final String pkg = "com.btshidai.android";
            if (CommonUtil.isAppInstalled(pkg)) {
                // A send within 2000 ms of the previous one increases repeatCount, and a longer
                // gap resets it to 0. The delay is 1000 + repeatCount * 2000. Three events 500 ms
                // apart get delays of 1000, 3000 and 5000 ms, so they run at about 1000, 3500 and
                // 6000 ms.
                if (System.currentTimeMillis() - lastSendTime < 2000) {
                    repeatCount++;
                } else {
                    repeatCount = 0;
                }
                lastSendTime = System.currentTimeMillis();
                long delayTime = 1000 + (repeatCount * 2000);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        appContext.startActivity(intent);
                    }
                }, delayTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the package is installed and startActivity did not throw. When
     * hasSelfUserInfo is true, type=2 is added. This needs both init and an SdkContext context.
     */
    public static boolean launchAuthActivity(boolean hasSelfUserInfo) {
        boolean success = false;
        try {
            Intent intent = new Intent();
            String pkg = "com.btshidai.android";
            String launchCls = pkg + ".ui.activity.AuthActivity";
            intent.setClassName(pkg, launchCls);
            intent.putExtra("packageName", DeviceUtil.getPackageInfo(SdkContext.getContext()).packageName);
            if (hasSelfUserInfo) {
                intent.putExtra("type", 2);
            }
            try {
                if (UserSession.getUserInfo() != null) {
                    intent.putExtra("userInfo", UserSession.getUserInfo().toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (CommonUtil.isAppInstalled(pkg)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void sendLoginEvent(boolean isSuccess) {
        if (!enabled) {
            return;
        }
        Intent intent = buildIntent();
        intent.putExtra("key_event", "event_login");
        intent.putExtra("isSuccess", isSuccess);
        scheduleIntent(intent);
    }

    public static void sendRegisterEvent(boolean isSuccess) {
        if (!enabled) {
            return;
        }
        Intent intent = buildIntent();
        intent.putExtra("key_event", "event_register");
        intent.putExtra("isSuccess", isSuccess);
        scheduleIntent(intent);
    }

    public static void sendCheckoutEvent(boolean isSuccess, int currencyAmount) {
        if (!enabled) {
            return;
        }
        Intent intent = buildIntent();
        intent.putExtra("key_event", "event_check_out");
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("currencyAmount", currencyAmount);
        scheduleIntent(intent);
    }

    public static void sendPurchaseEvent(int payType, boolean isSuccess, int currencyAmount) {
        if (!enabled) {
            return;
        }
        Intent intent = buildIntent();
        intent.putExtra("key_event", "event_purchase");
        intent.putExtra("payType", payType);
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("currencyAmount", currencyAmount);
        scheduleIntent(intent);
    }

    public static synchronized void sendAppStartEvent() {
        // started is set before enabled is checked, so only the first call in the process counts.
        // If sending is disabled on that call, later calls send nothing even after enabled becomes
        // true.
        if (started) {
            return;
        }
        started = true;
        if (!enabled) {
            return;
        }

        Intent intent = buildIntent();
        intent.putExtra("key_event", "event_app_start");
        scheduleIntent(intent);
    }
}
