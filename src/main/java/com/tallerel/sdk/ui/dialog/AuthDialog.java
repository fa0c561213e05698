/*
 * Asks the user to authorize login with a box account. The confirm button launches the
 * authorization screen through BoxEventSender, and a broadcast receiver turns the result intent
 * into an AuthListener callback. The receiver is registered on the activity in onStart and
 * unregistered in onStop, and a flag keeps it from being registered twice. autoDismiss is off, so
 * the dialog stays open during authorization and only cancel closes it.
 */
package com.tallerel.sdk.ui.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import com.tallerel.sdk.common.report.BoxEventSender;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserSession;

/**
 * 盒子账号授权登录：打开盒子APP授权页，盒子APP以广播返回结果
 */
public class AuthDialog extends ConfirmDialog {
    public static final String ACTION_AUTH_RESULT = "com.tallerel.sdk.AUTH_RESULT";

    private final Activity activity;
    private AuthListener authListener;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A result that arrives before any listener is set is dropped.
            if (authListener == null) {
                return;
            }
            if (!intent.getBooleanExtra("success", false)) {
                authListener.onAuthFailed();
                return;
            }
            String json = intent.getStringExtra("userInfo");
            UserInfo userInfo;
            try {
                // A missing userInfo extra still counts as success, with a null user; only a parse
                // exception reports failure.
                userInfo = json == null ? null : UserInfo.fromJson(json);
            } catch (Exception e) {
                authListener.onAuthFailed();
                return;
            }
            authListener.onAuthSuccess(userInfo);
        }
    };

    public AuthDialog(Activity activity) {
        super(activity, "使用盒子账号授权登录");
        this.activity = activity;
        autoDismiss = false;
        setPositiveButton("授权", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // launchAuthActivity is told whether a session user already exists; a false return
                // calls onAppNotInstalled and is ignored when no listener is set.
                if (!BoxEventSender.launchAuthActivity(UserSession.getUserInfo() != null) && authListener != null) {
                    authListener.onAppNotInstalled();
                }
            }
        });
        setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setAuthListener(AuthListener listener) {
        authListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter(ACTION_AUTH_RESULT);
        // 结果由盒子APP发送
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 and later require an export flag when registering a receiver at runtime;
            // older versions use the two-argument call.
            activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
        registered = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (registered) {
            registered = false;
            try {
                // The flag is cleared before unregistering, and any exception from unregistering
                // is swallowed so onStop still completes.
                activity.unregisterReceiver(receiver);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public interface AuthListener {
        void onAuthSuccess(UserInfo userInfo);

        void onAuthFailed();

        void onAppNotInstalled();
    }
}
