/*
 * Public static entry point through which a host app starts the SDK, logs users in, takes
 * payments, exits, shows a floating icon and reports role and SEM data. init must be called first:
 * login, loginSingle, pay, exit and showFloatView return silently until SdkContext reports it is
 * initialized. Interactive login flows from login through a permission request into loginInner.
 * loginInner may load config on a worker thread and re-enter itself, and then hands off to
 * loginNow, which picks the first screen. Listeners are kept in SdkContext, and outcomes reach
 * them through CallbackDispatcher; the floating icon lives in a static field that showFloatView
 * and exit share.
 */
package com.tallerel.sdk.api;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tallerel.framework.debug.LogUtil;
import com.tallerel.framework.utils.BroadcastUtil;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.net.http.task.ConfigTask;
import com.tallerel.sdk.net.http.task.ReportSemTask;
import com.tallerel.sdk.net.http.task.TokenTask;
import com.tallerel.sdk.net.http.task.UniIdLoginTask;
import com.tallerel.sdk.common.floatview.FloatView;
import com.tallerel.sdk.common.util.CommonUtil;
import com.tallerel.sdk.common.util.LocalSettings;
import com.tallerel.sdk.common.core.CallbackDispatcher;
import com.tallerel.sdk.common.core.SdkConfigHolder;
import com.tallerel.sdk.common.core.SdkContext;
import com.tallerel.sdk.common.entity.IdConfigInfo;
import com.tallerel.sdk.common.permission.PermissionActivity;
import com.tallerel.sdk.common.permission.PermissionCallback;
import com.tallerel.sdk.common.report.BoxEventSender;
import com.tallerel.sdk.common.report.CrashHandler;
import com.tallerel.sdk.common.report.StatisticsUploader;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserManager;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.ui.activity.IdentityCollectBeforeRegisterActivity;
import com.tallerel.sdk.ui.activity.LoginActivity;
import com.tallerel.sdk.ui.activity.PayActivity;
import com.tallerel.sdk.ui.dialog.AuthDialog;

/**
 * SDK对外API接口类
 */
public class TalleRelSDK {

    /**
     * The one floating icon shared by showFloatView, which creates and attaches it, and exit,
     * which detaches and clears it; each showFloatView post replaces it.
     */
    private static FloatView sFloatViewHelper;

    /**
     * 初始化SDK
     */
    public static void init(Context context, SdkConfig sdkParams) {
        // Null arguments throw instead of returning, so a misconfigured host fails at startup
        // rather than later.
        if (context == null) {
            throw new RuntimeException("context can't be null.");
        }
        if (sdkParams == null) {
            throw new RuntimeException("sdkParams can't be null.");
        }
        SdkContext.init(context, sdkParams);
        CommonUtil.init();
        StatisticsUploader.reportEvent(1);
        // Replaces the process-wide default uncaught exception handler with CrashHandler, so any
        // handler the host installed earlier stops being the default.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    /**
     * 登录
     */
    public static void login(final Activity activity, final OnLoginListener listener) {
        if (activity == null) {
            throw new RuntimeException("activity can't be null.");
        }
        if (listener == null) {
            throw new RuntimeException("listener can't be null.");
        }
        // An uninitialized SDK returns without calling the listener, so the caller gets no result
        // at all.
        if (!SdkContext.isInitialized()) {
            return;
        }
        // The static flag on LoginActivity prevents a second login screen while one is already
        // showing.
        if (LoginActivity.isShowing) {
            return;
        }
        BoxEventSender.sendAppStartEvent();
        //点击登录时申请权限,申请完毕后再跳转到登录页面
        String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // Both callbacks continue into loginInner, so denying storage or phone-state access never
        // blocks login.
        PermissionActivity.request(activity, PERMISSIONS, false, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                loginInner(activity, listener);
            }

            @Override
            public void onPermissionDenied() {
                loginInner(activity, listener);
            }
        });
    }

    /**
     * Everything runs on the activity's UI thread. The listener is stored in SdkContext first, so
     * any later screen or failure path reports through it. The flag read below selects the path:
     * -1 loads config and retries, 1 with a suitable companion app goes through AuthDialog, and
     * any other case goes to loginNow.
     */
    static void loginInner(final Activity activity, final OnLoginListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkContext.initDownloader();
                SdkContext.setLoginListener(listener);


                //为-1时先加载配置,再重新登录
                int isReportStatisByApp = SdkConfigHolder.getInstance().getIsReportStatisByApp();
                if (isReportStatisByApp != -1) {
                    //判断APP是否已安装,且版本号是否合适
                    boolean hasRightAppVersion = false;
                    try {
                        PackageManager packageManager = SdkContext.getContext().getPackageManager();
                        // A missing package throws NameNotFoundException and leaves
                        // hasRightAppVersion false. For example, versionCode 1029 gives false and
                        // a plain login, while 1030 gives true.
                        PackageInfo pi = packageManager.getPackageInfo("com.btshidai.android", 0);
                        if (pi != null) {
                            hasRightAppVersion = (pi.versionCode >= 1030);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        LogUtil.d("盒子不存在或版本不对");
                    }
                    LogUtil.d("sdkstatis", "--hasRightAppVersion=" + hasRightAppVersion);

                    // Without the companion app at a suitable version, the flag's value is ignored
                    // and normal login runs.
                    if (!hasRightAppVersion) {
                        loginNow(activity, listener);
                        return;
                    }

                    LogUtil.d("sdkstatis", "--isReprotStatisByApp(开启APP授权)=" + isReportStatisByApp);
                    // Only the value 1 turns on companion-app authorization; for example, 0
                    // reaches the loginNow call in the else branch.
                    if (isReportStatisByApp == 1) {
                        boolean isInvokeAppAuthSuccess = LocalSettings.getInstance().isAppAuthSuccess();

                        // The success flag persisted in LocalSettings lets later logins skip the
                        // AuthDialog entirely.
                        if (isInvokeAppAuthSuccess) {
                            //显示登录界面
                            BoxEventSender.enabled = true;
                            loginNow(activity, listener);
                        } else {
                            final AuthDialog authDialog = new AuthDialog(activity);
                            authDialog.setAuthListener(new AuthDialog.AuthListener() {
                                @Override
                                public void onAuthSuccess(final UserInfo userInfo) {
                                    // Authorization that returns no user still counts as success:
                                    // the flag is persisted and the normal login flow continues.
                                    if (userInfo == null) {
                                        authDialog.dismiss();
                                        ToastUtil.show("");
                                        BoxEventSender.enabled = true;
                                        LocalSettings.getInstance().setAppAuthSuccess(true);
                                        loginNow(activity, listener);
                                        return;
                                    }
                                    // With a user, CallbackDispatcher waits 3000 ms before
                                    // LoginActivity opens with the user as the "userinfo" extra.
                                    // The dialog is dismissed only after startActivity, so it
                                    // stays visible during the wait.
                                    CallbackDispatcher.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            BoxEventSender.enabled = true;
                                            LocalSettings.getInstance().setAppAuthSuccess(true);
                                            Intent intent = new Intent(activity, LoginActivity.class);
                                            intent.putExtra("userinfo", userInfo);
                                            activity.startActivity(intent);
                                            authDialog.dismiss();
                                        }
                                    }, 3000L);
                                }

                                @Override
                                public void onAuthFailed() {
                                    // On failure the dialog is not dismissed and the listener is
                                    // not notified.
                                    ToastUtil.show("");
                                }

                                @Override
                                public void onAppNotInstalled() {
                                    // When the companion app is reported missing, the dialog
                                    // closes and normal login takes over.
                                    authDialog.dismiss();
                                    loginNow(activity, listener);
                                }
                            });
                            authDialog.show();
                        }
                    } else {
                        loginNow(activity, listener);
                    }
                } else {
                    // Config not loaded yet: a progress dialog shows on the UI thread while
                    // ConfigTask runs on a new worker thread.
                    final ProgressDialog dialog = new ProgressDialog(activity);
                    dialog.setMessage("正在连接，请稍候...");
                    dialog.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ConfigTask task = new ConfigTask().request();
                            if (task != null && task.isSuccess()) {
                                // On success this re-enters loginInner, which returns to the UI
                                // thread and reads the flag again.
                                loginInner(activity, listener);
                            } else {
                                String errorMsg = "登录失败(load config error)";
                                ToastUtil.show(errorMsg);
                                // A failed config load is reported to the listener stored above,
                                // and no login screen opens.
                                CallbackDispatcher.notifyLoginFailed(errorMsg);
                            }
                            // Dismissal checks the activity's finishing and destroyed state first,
                            // because this runs on the worker thread after the load and the
                            // activity may be gone by then.
                            if (!activity.isFinishing() && !activity.isDestroyed() && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }).start();
                }
            }
        });
    }


    /**
     * Posts through CallbackDispatcher and chooses the first screen. A remembered special or
     * channel user opens LoginActivity directly; otherwise the IdConfigInfo decides between
     * identity collection and the configured login page.
     */
    static void loginNow(final Activity activity, final OnLoginListener listener) {
        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                UserInfo specialUser;
                // With channel-user auth set to 1, the lookup uses the channel id from SdkContext;
                // any other value falls back to findSpecialUser.
                if (SdkConfigHolder.getInstance().getIsChannelUserAuth() == 1) {
                    specialUser = UserManager.findChannelUser(SdkContext.getChannelId());
                } else {
                    specialUser = UserManager.findSpecialUser();
                }
                if (specialUser == null) {
                    IdConfigInfo configInfo = SdkConfigHolder.getInstance().getIdConfigInfo();
                    // The identity collection screen opens unless the config exists and
                    // collectBeforeRegister is 0, so a null config also leads there.
                    if (configInfo != null && configInfo.getCollectBeforeRegister() == 0) {
                        checkConfigToLogin(activity);
                    } else {
                        Intent intent = new Intent(activity, IdentityCollectBeforeRegisterActivity.class);
                        activity.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * 根据配置打开登录页面
     */
    private static void checkConfigToLogin(Activity activity) {
        // The loginType extra is set only when auto-register is 0: 16 for a non-zero verify type,
        // 17 for verify type 0 or a null config. With any other auto-register value, LoginActivity
        // receives no loginType.
        Intent intent = new Intent(activity, LoginActivity.class);
        //判断自动注册
        if (SdkConfigHolder.getInstance().getIsAutoRegister() == 0) {
            //判断验证方式
            IdConfigInfo idConfigInfo = SdkConfigHolder.getInstance().getIdConfigInfo();
            if (idConfigInfo != null && idConfigInfo.getVerifyType() != 0) {
                intent.putExtra("loginType", 16);
            } else {
                intent.putExtra("loginType", 17);
            }
        }
        activity.startActivity(intent);
    }

    /**
     * 通过uniId登录
     */
    public static void loginSingle(final String uniId, final OnLoginListener listener) {
        // Needs no activity; the uniId login and token exchange run in sequence on a new thread.
        if (listener == null) {
            throw new RuntimeException("listener can't be null.");
        }
        if (!SdkContext.isInitialized()) {
            return;
        }
        SdkContext.initDownloader();
        SdkContext.setLoginListener(listener);
        new Thread() {
            @Override
            public void run() {
                UniIdLoginTask loginByUniIdTask = new UniIdLoginTask().request(uniId);
                // A failed or empty uniId result ends here with a single failure callback, and the
                // token step is never attempted.
                if (!loginByUniIdTask.isSuccess() || loginByUniIdTask.getResult() == null) {
                    CallbackDispatcher.notifyLoginFailed("");
                    return;
                }
                UserInfo user = loginByUniIdTask.getResult();
                // The token exchange uses the username, token and uid returned by the uniId login.
                TokenTask tokenTask = new TokenTask().request(user.getUsername(), user.getToken(), user.getUid());
                if (tokenTask.isSuccess() && tokenTask.getResult() != null) {
                    UserSession.setUserInfo(tokenTask.getResult());
                    // On success the session is stored, the logged-out flag is cleared and a
                    // LOGIN_SUCCESS broadcast goes out. The callback then carries the uid and
                    // login token from the session, plus isAppReg from the uniId result.
                    LocalSettings.getInstance().setLoggedOut(false);
                    BroadcastUtil.sendBroadcast(new Intent("com.tallerel.sdk.LOGIN_SUCCESS"));
                    UserInfo ui = UserSession.getUserInfo();
                    if (ui != null) {
                        CallbackDispatcher.notifyLoginSuccess(ui.getUid(), ui.getLoginToken(), user.getIsAppReg());
                        return;
                    }
                }
                // Reached when the token step fails or the session holds no user after it is set.
                CallbackDispatcher.notifyLoginFailed("");
            }
        }.start();
    }

    /**
     * 支付
     */
    public static void pay(final Activity activity, final PayInfo payInfo, final OnPayListener listener) {
        if (activity == null) {
            throw new RuntimeException("activity can't be null.");
        }
        if (payInfo == null) {
            throw new RuntimeException("payInfo can't be null.");
        }
        if (listener == null) {
            throw new RuntimeException("listener can't be null.");
        }
        if (!SdkContext.isInitialized()) {
            return;
        }
        // Payment needs a logged-in session with a non-empty token; otherwise a toast shows and
        // the listener is never called.
        if (!UserSession.isLoggedIn() || TextUtils.isEmpty(UserSession.getToken())) {
            ToastUtil.show("");
            return;
        }
        // The static flag on PayActivity blocks a second payment screen while one is open.
        if (PayActivity.isShowing) {
            return;
        }
        // This modifies the caller's PayInfo object itself, clearing its server pay data before it
        // is passed as the "payinfo" extra.
        payInfo.setServerPayData("");
        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                // The listener goes into SdkContext before PayActivity starts, so the activity can
                // report the result through it.
                SdkContext.setPayListener(listener);
                Intent intent = new Intent(activity, PayActivity.class);
                intent.putExtra("payinfo", payInfo);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 退出游戏
     */
    public static void exit(final Activity activity, final RoleInfo roleInfo) {
        if (activity == null) {
            throw new RuntimeException("activity can't be null.");
        }
        if (!SdkContext.isInitialized()) {
            return;
        }
        // Confirmation dialog. The positive button reports an exit-game role, detaches the
        // floating icon, waits, then kills the process; the negative button only dismisses.
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle("您确定要退出游戏吗？");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (roleInfo != null) {
                    // The exit type is set only for a non-null role, but sendRoleInfo is still
                    // called with null.
                    roleInfo.setType(RoleInfo.TYPE_EXIT_GAME);
                }
                sendRoleInfo(roleInfo);
                if (sFloatViewHelper != null) {
                    sFloatViewHelper.detach();
                    sFloatViewHelper = null;
                }
                try {
                    // Blocks the dialog's thread for 1000 ms before the process is killed.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Ends the app's own process directly, so no further activity lifecycle callbacks
                // run.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示浮标
     */
    public static void showFloatView(final Activity activity) {
        if (activity == null) {
            throw new RuntimeException("activity can't be null.");
        }
        if (!SdkContext.isInitialized()) {
            return;
        }
        // The icon appears only for a logged-in session. An icon already attached to this activity
        // is left alone, so repeated calls do not stack icons.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        if (FloatView.isAttached(activity)) {
            return;// 悬浮标已经挂载,就不要重复弹出
        }
        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                // Overwrites the shared field before attaching. If attach throws, the exception is
                // swallowed and the field still holds the new, unattached view, which exit will
                // later detach.
                sFloatViewHelper = new FloatView(activity);
                try {
                    sFloatViewHelper.attach();
                } catch (Exception e) {
                    // 浮标显示失败时忽略
                }
            }
        });
    }

    /**
     * 上传角色数据
     */
    public static void sendRoleInfo(final RoleInfo roleInfo) {
        // Sends immediately through CommonUtil; unlike setRoleInfo, it does not store the role.
        CommonUtil.sendRoleInfo(roleInfo);
    }


    /**
     * 获取sdk配置参数
     */
    public static SdkConfig getSdkConfig() {
        return SdkContext.getSdkConfig();
    }

    /**
     * 获取缓存的Bundle
     */
    public static Bundle getBundleCache() {
        return SdkContext.getExtras();
    }

    /**
     * Same token exchange as in loginSingle: on success it stores the session, clears the
     * logged-out flag and returns true; otherwise it returns false and leaves the session
     * untouched.
     */
    private static boolean loginWithToken(UserInfo user) {
        TokenTask task = new TokenTask().request(user.getUsername(), user.getToken(), user.getUid());
        if (task.isSuccess() && task.getResult() != null) {
            UserSession.setUserInfo(task.getResult());
            LocalSettings.getInstance().setLoggedOut(false);
            return true;
        }
        return false;
    }

    /**
     * 记录角色信息
     */
    public static void setRoleInfo(final RoleInfo roleInfo) {
        // Only stores the role in SdkContext for later use; nothing is sent from here.
        SdkContext.setRoleInfo(roleInfo);
    }

    /**
     * Skips the initialization check and reads isReportLog straight from SdkConfigHolder. Only the
     * value 1 starts a background ReportSemTask; its message is logged on success and failures are
     * ignored.
     */
    public static void reportSemInfo(final String channelId, final int money, final String eventType) {
        LogUtil.d("SemReport", "reportSemInfo,channelId:" + channelId + ",money:" + money + ",eventType:" + eventType);

        int isReportLog = SdkConfigHolder.getInstance().getIsReportLog();
        LogUtil.d("SemReport", isReportLog + "");
        if (isReportLog == 1) {
            new Thread() {
                @Override
                public void run() {
                    ReportSemTask task = new ReportSemTask().request(channelId, money, eventType);
                    if (task.isSuccess()) {
                        LogUtil.d("SemReport", task.getMessage());
                    }
                }
            }.start();
        }

    }

}
