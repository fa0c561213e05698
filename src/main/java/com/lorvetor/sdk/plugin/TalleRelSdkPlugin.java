package com.lorvetor.sdk.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.gism.sdk.callback.onOaidGetCallback;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.GDTAction;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.api.OnLoginListener;
import com.tallerel.sdk.api.OnPayListener;
import com.tallerel.sdk.api.SdkConfig;
import com.tallerel.sdk.api.TalleRelSDK;
import com.lorvetor.sdk.api.OnExitListener;
import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.bridge.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state shared by the two listeners and the public entry points: init flags, the fetched
 * oaids, the pending single-player pay, and the last order's amounts in yuan and fen.
 */
public class TalleRelSdkPlugin extends AbsSDKPlugin {
    /**
     * Set only in onApplicationCreate and passed to the AppLog, GismSDK, BaiduAction and
     * QiLinTrans initialisers, so onApplicationCreate must run before onUSDKInit or those calls
     * receive null.
     */
    private Application app;
    /**
     * Parsed in onUSDKInit; 0 or a negative value makes checkIfStatisticTouTiao return false.
     */
    private int toutiaoAppId;
    private String toutiaoAppName = "";
    /**
     * Only the value 1 enables AppLog; any other number, including 2, leaves it off.
     */
    private int isUploadToutiao;

    public TalleRelSdkPlugin(Context context) {
        super(context);
    }

    /**
     * Only stores the Application for later SDK initialisation; nothing is initialised here.
     */
    @Override
    public void onApplicationCreate(Application app) {
        this.app = app;
    }

    /**
     * Builds the AppLog config from toutiaoAppId, converted to a string, and the channel id. It
     * sets hasToutiaoSdkInited before calling setTouTiaoOaid, because setTouTiaoOaid registers its
     * observer only when that flag is already true.
     */
    private void initToutiao() {
        InitConfig config = new InitConfig("" + toutiaoAppId, getChannelId());
        config.setUriConfig(0);
        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);
        AppLog.init(app, config);
        hasToutiaoSdkInited = true;
        setTouTiaoOaid();
    }

    /**
     * Registers an AppLog oaid observer only while no AppLog oaid is known and AppLog is
     * initialised. Because login, loginSingle, pay and onResume all call it, a new observer is
     * registered on each of those calls until an id arrives.
     */
    private void setTouTiaoOaid() {
        if (TextUtils.isEmpty(toutiaoOaid) && hasToutiaoSdkInited) {
            debug("设置头条获取oaid的监听");
            AppLog.setOaidObserver(new IOaidObserver() {
                @Override
                public void onOaidLoaded(Oaid oaid) {
                    debug("头条oaid获取回调");
                    if (oaid != null) {
                        debug("toutiao oaid = " + oaid.id);
                        if (!TextUtils.isEmpty(oaid.id)) {
                            // Once set, the non-empty toutiaoOaid makes later calls to
                            // setTouTiaoOaid do nothing.
                            toutiaoOaid = oaid.id;//更新今日头条oaid
                            // getSdkConfig can return null before TalleRelSDK.init has run; the
                            // oaid is then only kept in the field.
                            SdkConfig tallerelSdkConfig = TalleRelSDK.getSdkConfig();
                            if (tallerelSdkConfig != null) {
                                tallerelSdkConfig.setOaid("" + toutiaoOaid);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Initialises TalleRelSDK, then the statistics libraries in a fixed order. Each library is
     * read from the JSON string in its own try block, so a bad value for one library only skips
     * that library. A malformed JSON string skips every block, but the fallback GismSDK init and
     * getOaid still run because they sit outside the try blocks.
     */
    @Override
    public void onUSDKInit() {
        super.onUSDKInit();
        long appId = getAppId();
        String appKey = getAppKey();
        int orientation = getOrientation();
        SdkConfig sdkConfig = new SdkConfig();
        sdkConfig.setAppId(appId);
        sdkConfig.setAppKey(appKey);
        sdkConfig.setOrientation(orientation);
        // TalleRelSDK is initialised first so that the oaid callbacks registered below can find
        // its SdkConfig through getSdkConfig.
        TalleRelSDK.init(getContext().getApplicationContext(), sdkConfig);
        String sdkParamsStr = getSDKParams();
        try {
            JSONObject job = new JSONObject(sdkParamsStr);
            String ucGismAppId = job.optString("ucGismAppId", "0");
            String ucGismAppName = job.optString("ucGismAppName", "");
            // Integer.valueOf throws NumberFormatException for a value such as "yes". The catch
            // below then skips the Gism init, and the fallback init after the block runs instead.
            int isUploadUcGism = Integer.valueOf(job.optString("isUploadUcGism", "0"));
            debug("ucGismAppId=" + ucGismAppId + ",ucGismAppName=" + ucGismAppName + ",isUploadUcGism=" + isUploadUcGism);
            // All three conditions must hold: not already initialised, switch equal to 1, and a
            // non-empty id. The default "0" is non-empty, so a missing id with the switch on still
            // initialises with id "0".
            if (!hasUcGismSdkInited && isUploadUcGism == 1 && !TextUtils.isEmpty(ucGismAppId)) {
                GismSDK.init(GismConfig.newBuilder(app).appID(ucGismAppId).appName(ucGismAppName).appChannel(getChannelId()).build());
                hasUcGismSdkInited = true;
                // GismSDK.onLaunchApp is posted 5000 ms later rather than called right after init.
                runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GismSDK.onLaunchApp();
                    }
                }, 5000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On this path hasUcGismSdkInited stays false, so GismSDK is initialised for the getOaid
        // call below while every Gism event report elsewhere stays off.
        if (!hasUcGismSdkInited) {
            //如果没有UcGismSDK就初始化一次
            GismSDK.init(GismConfig.newBuilder(app).appID("1000").appName("suibian").appChannel("10000").build());
        }
        // The callback is asynchronous. Whichever of this callback and the Baidu block below runs
        // second is the one that hands ucGismOaid to BaiduAction: here if Baidu is already
        // initialised, or at the Baidu block if the oaid came first.
        GismSDK.getOaid(new onOaidGetCallback() {
            @Override
            public void onOaidGet(String oaid) {
                if (!TextUtils.isEmpty(oaid)) {
                    debug((hasUcGismSdkInited ? "" : "用") + "UcGism获取oaid成功，oaid = " + oaid);
                    if (!TextUtils.isEmpty(oaid)) {
                        ucGismOaid = oaid;
                        SdkConfig tallerelSdkConfig = TalleRelSDK.getSdkConfig();
                        if (tallerelSdkConfig != null) {
                            tallerelSdkConfig.setOaid("" + ucGismOaid);
                        }
                        //如果百度统计已经初始化，oaid在之后获取到，在此调用百度统计设置oaid方法
                        if (hasBaiduSdkInited) {
                            BaiduAction.setOaid(ucGismOaid);
                        }
                    }
                }
            }
        });
        try {
            JSONObject job = new JSONObject(sdkParamsStr);
            // Long.valueOf on a non-numeric id throws, and the catch skips Baidu entirely.
            long baiduAppId = Long.valueOf(job.optString("baiduAppId", "0"));
            String baiduAppKey = job.optString("baiduAppKey", "");
            int isUploadBaidu = Integer.valueOf(job.optString("isUploadBaidu", "0"));
            debug("baiduAppId=" + baiduAppId + ",baiduAppKey=" + (TextUtils.isEmpty(baiduAppKey) ? "" : "***") + ",isUploadBaidu=" + isUploadBaidu);
            // Example: baiduAppId "12345", a non-empty key and isUploadBaidu "1" initialise Baidu.
            // An id of "0" or an empty key leaves hasBaiduSdkInited false, and gdtLogAction then
            // sends the internal reg/login/order reports instead.
            if (!hasBaiduSdkInited && isUploadBaidu == 1 && baiduAppId > 0 && !TextUtils.isEmpty(baiduAppKey)) {
                BaiduAction.setPrintLog(true);
                BaiduAction.init(app, baiduAppId, baiduAppKey);
                BaiduAction.setActivateInterval(app, 7);
                BaiduAction.setPrivacyStatus(1);
                hasBaiduSdkInited = true;
                // Covers the case where the Gism oaid arrived before this block ran, since the
                // callback above only calls BaiduAction.setOaid once Baidu is initialised.
                if (!TextUtils.isEmpty(ucGismOaid)) {
                    BaiduAction.setOaid(ucGismOaid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject job = new JSONObject(sdkParamsStr);
            // optString without a default yields an empty string for a missing key, which fails
            // the check below.
            String userActionSetID = job.optString("UserActionSetID");
            String appSecretKey = job.optString("AppSecretKey");
            debug("userActionSetID=" + userActionSetID + ", appSecretKey=" + (TextUtils.isEmpty(appSecretKey) ? "" : "***"));
            // mIsGdtInited is set on both branches; when it is false, gdtLogAction logs and
            // returns without reporting anything.
            if (!TextUtils.isEmpty(userActionSetID) && !TextUtils.isEmpty(appSecretKey)) {
                GDTAction.init(getContext().getApplicationContext(), userActionSetID, appSecretKey);
                mIsGdtInited = true;
                debug("--GDTAction is inited");
            } else {
                mIsGdtInited = false;
                debug("--GDTAction is not inited");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject job = new JSONObject(sdkParamsStr);
            // These values are kept in fields because checkIfStatisticTouTiao reads them.
            toutiaoAppId = Integer.valueOf(job.optString("toutiaoAppId", "0"));
            toutiaoAppName = job.optString("toutiaoAppName", "");
            isUploadToutiao = Integer.valueOf(job.optString("isuploadtoutiao", "0"));
            debug("toutiaoAppId=" + toutiaoAppId + ",toutiaoAppName=" + toutiaoAppName + ",isuploadtoutiao=" + isUploadToutiao);
            // Runs initToutiao only once per instance, and only when checkIfStatisticTouTiao
            // approves the values just parsed.
            if (!hasToutiaoSdkInited && checkIfStatisticTouTiao()) {
                initToutiao();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject job = new JSONObject(sdkParamsStr);
            int isUploadAiqiyi = Integer.valueOf(job.optString("isUploadAiqiyi", "0"));
            String aiqiyiAppId = job.optString("aiqiyiAppId");
            debug("isUploadAiqiyi=" + isUploadAiqiyi + ", aiqiyiAppId=" + aiqiyiAppId);
            if (isUploadAiqiyi == 1 && !TextUtils.isEmpty(aiqiyiAppId)) {
                QiLinTrans.setDebug(TransParam.LogLevel.LOG_DEBUG, false, "");
                // The oaid is read once, here. If the Gism callback has not delivered it yet,
                // QiLinTrans is initialised with an empty string and is not updated later.
                QiLinTrans.init(app, aiqiyiAppId, getChannelId(), TextUtils.isEmpty(ucGismOaid) ? "" : ucGismOaid);
                mIsAiqiyiInited = true;
                debug("爱奇艺统计已调用初始化,ucGismOaid=" + ucGismOaid);
                // If onResume already ran before this init, QiLinTrans.onResume is called now so
                // the resume is not lost; later resumes call it from onResume.
                if (hasOnResumeDone) {
                    QiLinTrans.onResume();
                    debug("在爱奇艺初始化后调用了QiLinTrans.onResume()");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject job = new JSONObject(sdkParamsStr);
            int isUploadKuaishou = Integer.valueOf(job.optString("isUploadKuaishou", "0"));
            String kuaishouAppId = job.optString("kuaishouAppId");
            String kuaishouAppName = job.optString("kuaishouAppName", "");
            debug("快手统计isUploadKuaishou=" + isUploadKuaishou + ", KuaishouAppId=" + kuaishouAppId + ", KuaishouAppName=" + kuaishouAppName);
            // Kuaishou needs the switch at 1 plus both a non-empty app id and a non-empty app
            // name.
            if (isUploadKuaishou == 1 && !TextUtils.isEmpty(kuaishouAppId) && !TextUtils.isEmpty(kuaishouAppName)) {
                TurboAgent.init(
                        TurboConfig.TurboConfigBuilder.create(getContext().getApplicationContext())
                                .setAppId(kuaishouAppId)
                                .setAppName(kuaishouAppName)
                                .setAppChannel(getChannelId())
                                .setEnableDebug(true)
                                .setOAIDProxy(new OAIDProxy() {
                                    // The proxy reads ucGismOaid each time TurboAgent asks, so an
                                    // oaid that arrives after init is still seen. Before any oaid
                                    // arrives it returns null.
                                    @Override
                                    public String getOAID() {
                                        debug("快手统计，ucGismOaid=" + ucGismOaid);
                                        return ucGismOaid;
                                    }
                                })
                                .build()
                );
                mIsKuaishouInited = true;
                debug("快手统计已调用初始化");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 登录回调
    private OnLoginListener mOnLoginListener = new OnLoginListener() {
        // Order of work: publish the user, show the float view (network login only), report to
        // each initialised library, close any progress dialog, then replay a parked single-player
        // pay.
        @Override
        public void onLoginSuccess(String userId, String token, int isAppReg) {
            UserInfo ui = new UserInfo();
            ui.setUserId(userId);
            ui.setToken(token);
            // isAppReg equal to 1 marks a newly registered account; any other value is treated as
            // an existing user.
            ui.setNewUser(isAppReg == 1);
            // The user is stored before the replay below, because pay checks getCurrentUser to
            // decide between logging in again and paying.
            setCurrentUser(ui);
            AbsSDKPlugin.notifyLoginSuccess(ui);
            // An empty cpUniId means the login came from login(), not loginSingle(), and only that
            // path shows the float view.
            if (TextUtils.isEmpty(cpUniId)) {
                debug("网游登录成功");
                //显示悬浮窗
                if (mActivity != null && !mActivity.isFinishing()) {
                    debug("showFloatView");
                    TalleRelSDK.showFloatView(mActivity);
                } else {
                    // When the Activity passed to login is missing or finishing, the float view is
                    // tried once more after 500 ms on whatever getCurrentActivity returns. It is
                    // skipped if that is also unusable.
                    runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getCurrentActivity();
                            if (activity != null && !activity.isFinishing()) {
                                debug("showFloatView");
                                TalleRelSDK.showFloatView(activity);
                            }
                        }
                    }, 500);
                }
            } else {
                debug("单机登录成功");
            }
            //今日头条登录成功和注册统计
            if (hasToutiaoSdkInited) {
                // The user id is attached to AppLog before the register and login events so those
                // events carry it.
                AppLog.setUserUniqueID(userId);
                if (isAppReg == 1) {
                    debug("注册统计");
                    GameReportHelper.onEventRegister("official", true);
                }
                debug("登录成功统计");
                GameReportHelper.onEventLogin("official", true);
            }
            //UcGism统计登录成功
            if (hasUcGismSdkInited) {
                if (isAppReg == 1) {
                    debug("UcGism注册统计");
                    GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                            .isRegisterSuccess(true)
                            .registerType("official")
                            .build());
                }
                debug("UcGism登录成功统计");
                GismSDK.onEvent(GismEventBuilder.onCustomEvent()
                        .action("loginsuccess")
                        .putKeyValue("logintype", "official")
                        .build());
            }
            //百度统计登录成功
            if (hasBaiduSdkInited) {
                // Reports the current READ_PHONE_STATE grant to BaiduAction as a permission result
                // with a fixed request code. The value is 0 (granted) or -1 (denied), matching
                // PackageManager's constants.
                if (mActivity != null) {
                    String[] permissions = {Manifest.permission.READ_PHONE_STATE};
                    int permissionCode = checkPermission(mActivity, Manifest.permission.READ_PHONE_STATE) ? 0 : -1;
                    debug(permissionCode == 0 ? "xw有imei权限" : "xwimei权限");
                    int[] grantResults = {permissionCode};
                    BaiduAction.onRequestPermissionsResult(0x400, permissions, grantResults);
                }
                if (isAppReg == 1) {
                    debug("baidu注册统计");
                    // With Baidu initialised, the internal reg and login reports are sent here,
                    // and gdtLogAction's REGISTER branch skips them, so each is sent from only one
                    // place.
                    reportSemInfo(getChannelId(), 0, "reg");
                    BaiduAction.logAction("REGISTER");
                }
                reportSemInfo(getChannelId(), 0, "login");
                try {
                    JSONObject actionParam = new JSONObject();
                    actionParam.put("loginState", "success");
                    BaiduAction.logAction("LOGIN", actionParam);
                    debug("baidu登录成功统计");
                } catch (Exception e) {
                    e.printStackTrace();
                    debug("baidu登录成功统计，异常，e=" + e.getMessage());
                }
            }
            //爱奇艺统计登录成功
            if (mIsAiqiyiInited) {
                try {
                    JSONObject transParams = new JSONObject();
                    // The account id is sent only on success; the failure path uploads a login
                    // event without it.
                    transParams.put("account", ui.getUserId());
                    transParams.put("extra", "success");
                    if (ui.isNewUser()) {
                        QiLinTrans.uploadTrans("register", transParams);
                        debug("爱奇艺注册统计");
                    }
                    QiLinTrans.uploadTrans("login", transParams);
                    debug("爱奇艺登录成功统计");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //快手统计登录成功
            if (mIsKuaishouInited) {
                try {
                    // Only registration is reported to TurboAgent on login; there is no TurboAgent
                    // login event.
                    if (ui.isNewUser()) {
                        TurboAgent.onRegister();
                        debug("快手注册统计");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (ui.isNewUser()) {
                debug("---gdt,新用户注册--");
                // GDT REGISTER also sends internal "reg" and "login" reports through gdtLogAction,
                // but only when GDT is initialised and Baidu has not sent them above.
                gdtLogAction("REGISTER", null);
            }
            // Closes the dialog that pay opened while waiting for a single-player login; with no
            // dialog showing, it has no effect.
            dismissProgressDialog();
            // Replays the parked pay. Because setCurrentUser ran above, this second pay call takes
            // the real-payment branch instead of logging in again.
            if (!TextUtils.isEmpty(cpUniId) && isSingleLoginingWhenPay) {
                Activity activity = getCurrentActivity();
                if (activity != null && !activity.isFinishing()) {
                    pay(activity, mCurrPayInfo);
                }
                // Cleared even when no usable Activity was found, so the parked pay is dropped
                // rather than retried.
                isSingleLoginingWhenPay = false;
            }
        }

        // Mirrors onLoginSuccess for failures. GDTAction and TurboAgent get no failure event, and
        // a parked single-player pay is failed instead of replayed.
        @Override
        public void onLoginFailed(String errorMsg) {
            AbsSDKPlugin.notifyLoginFailed(errorMsg);
            //今日头条登录失败统计
            if (hasToutiaoSdkInited) {
                debug("登录失败统计");
                GameReportHelper.onEventLogin("official", false);
            }
            //UcGism统计登录失败
            if (hasUcGismSdkInited) {
                debug("UcGism登录失败统计");
                GismSDK.onEvent(GismEventBuilder.onCustomEvent()
                        .action("loginfailed")
                        .putKeyValue("logintype", "official")
                        .build());
            }
            //百度登录失败
            if (hasBaiduSdkInited) {
                try {
                    JSONObject actionParam = new JSONObject();
                    actionParam.put("loginState", "failed");
                    BaiduAction.logAction("LOGIN", actionParam);
                    debug("baidu登录失败统计");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //爱奇艺统计登录失败
            if (mIsAiqiyiInited) {
                try {
                    JSONObject transParams = new JSONObject();
                    transParams.put("extra", "failed");
                    QiLinTrans.uploadTrans("login", transParams);
                    debug("爱奇艺登录失败统计");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dismissProgressDialog();
            if (!TextUtils.isEmpty(cpUniId) && isSingleLoginingWhenPay) {
                // The host sees a pay failure for the parked order, since the login it depended on
                // did not succeed.
                notifyPayFailed("支付失败，登录已过期或尚未登录");
                isSingleLoginingWhenPay = false;
            }
        }
    };

    private OnPayListener mOnPayListener = new OnPayListener() {
        // Notifies the host first, then reports the purchase to the initialised libraries only
        // when the isPayReport flag is 1. Any exception in reporting is caught, so the host
        // notification is not affected.
        @Override
        public void onPaySuccess(String orderId) {
            Log.d("tallerel", "支付成功----(订单号=" + orderId + ")");
            AbsSDKPlugin.notifyPaySuccess();
            try {
                JSONObject actionParam = new JSONObject();
                // mMoney is in fen, set in pay. Example: a price of 6 yuan gives value 600, which
                // gdtLogAction later reads back with getInt("value").
                actionParam.put("value", mMoney);
                Bundle bundle = TalleRelSDK.getBundleCache();
                if (bundle != null) {
                    // Bundle.getInt returns 0 for a missing key, so a cached bundle without
                    // isPayReport turns reporting off. With no bundle, the previous value,
                    // initially 1, is kept.
                    mIsPayReport = bundle.getInt("isPayReport");
                }
                Log.d("tallerel", "支付成功----mIsPayReport=" + mIsPayReport);
                if (mIsPayReport == 1) {
                    debug("--pay report");
                    //今日头条统计支付成功
                    if (hasToutiaoSdkInited) {
                        debug("支付成功统计");
                        GameReportHelper.onEventPurchase("goodsType",
                                "goodsName",
                                "goodsId",
                                goodsNum,
                                "official",
                                "¥",
                                true,
                                currentPayMoney);
                    }
                    //UcGism统计支付成功
                    if (hasUcGismSdkInited) {
                        debug("UcGism支付成功统计");
                        GismSDK.onEvent(GismEventBuilder.onPayEvent()
                                .isPaySuccess(true)
                                .payAmount(currentPayMoney)
                                .contentNum(goodsNum)
                                .moneyType("¥")
                                .build());
                    }
                    //百度统计支付成功
                    if (hasBaiduSdkInited) {
                        // currentPayMoney is in yuan, so 6 yuan is reported here and at
                        // purchase_money as 600.
                        reportSemInfo(getChannelId(), currentPayMoney * 100, "order");
                        try {
                            JSONObject json = new JSONObject();
                            json.put("purchase_money", currentPayMoney * 100);//该价格需要你记录自身具体购买金额
                            json.put("goodsNum", goodsNum);
                            BaiduAction.logAction("PURCHASE", json);
                            debug("baidu支付成功统计");
                        } catch (Exception e) {
                            e.printStackTrace();
                            debug("百度支付上报异常，e=" + e.getMessage());
                        }
                    }
                    // actionParam carries mMoney in fen, and gdtLogAction also forwards that value
                    // to reportSemInfo as an "order" unless Baidu has sent it above.
                    gdtLogAction("PURCHASE", actionParam);
                    //爱奇艺统计支付成功
                    if (mIsAiqiyiInited) {
                        try {
                            JSONObject transParams = new JSONObject();
                            transParams.put("money", currentPayMoney);
                            QiLinTrans.uploadTrans("purchase", transParams);
                            debug("爱奇艺支付成功统计");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //快手统计支付成功
                    if (mIsKuaishouInited) {
                        // TurboAgent receives the amount in yuan, unlike the Baidu and GDT
                        // reports, which use fen.
                        TurboAgent.onPay(currentPayMoney);
                        debug("快手支付成功统计");
                    }
                } else {
                    debug("--pay report cancel");
                }
            } catch (Exception e) {
                e.printStackTrace();
                debug("支付成功回调，json异常，e=" + e.getMessage());
            }
        }

        @Override
        public void onPayFailed(String errorMsg) {
            debug("支付失败, 错误内容=" + errorMsg);
            AbsSDKPlugin.notifyPayFailed(errorMsg);
            Bundle bundle = TalleRelSDK.getBundleCache();
            if (bundle != null) {
                mIsPayReport = bundle.getInt("isPayReport");
            }
            if (mIsPayReport == 1) {
                //今日头条支付失败统计
                if (hasToutiaoSdkInited) {
                    debug("支付失败统计");
                    GameReportHelper.onEventPurchase("goodsType",
                            "goodsName",
                            "goodsId",
                            goodsNum,
                            "official",
                            "¥",
                            false,
                            currentPayMoney);
                }
                //UcGism统计支付失败
                if (hasUcGismSdkInited) {
                    debug("UcGism支付失败统计");
                    GismSDK.onEvent(GismEventBuilder.onPayEvent()
                            .isPaySuccess(false)
                            .payAmount(currentPayMoney)
                            .contentNum(goodsNum)
                            .moneyType("¥")
                            .build());
                }
                //百度支付失败
                if (hasBaiduSdkInited) {

                }
            }
        }

        @Override
        public void onPayCancel() {
            debug("支付取消");
            AbsSDKPlugin.notifyPayCancel();
        }
    };

    /**
     * Set only by loginSingle. When non-empty, the plugin is in single-player mode, which changes
     * the float view, pay and replay logic.
     */
    private String cpUniId;
    /**
     * The Activity from the latest login or loginSingle; it is used for the float view and Baidu's
     * permission check.
     */
    private Activity mActivity;
    private String toutiaoOaid;
    /**
     * Filled asynchronously by the GismSDK getOaid callback and read by the Baidu, QiLinTrans and
     * TurboAgent code.
     */
    private String ucGismOaid;
    private boolean hasToutiaoSdkInited;
    private boolean hasUcGismSdkInited;
    private boolean hasBaiduSdkInited;
    /**
     * Lets a late QiLinTrans init in onUSDKInit know that a resume already happened.
     */
    private boolean hasOnResumeDone;
    /**
     * Starts at 1, so reporting is on until a cached bundle says otherwise.
     */
    private int mIsPayReport = 1;
    private boolean mIsAiqiyiInited;
    private boolean mIsKuaishouInited;
    private boolean mIsGdtInited;

    /**
     * Quantity of the current order, set in pay and read by the pay listener.
     */
    private int goodsNum;
    /**
     * Amount of the current order in yuan, kept for the pay listener.
     */
    private int currentPayMoney;

    /**
     * True while a single-player pay is waiting for loginSingle to finish; the login listener
     * clears it.
     */
    private boolean isSingleLoginingWhenPay;
    private PayInfo mCurrPayInfo;
    private ProgressDialog mProgressDialog;
    /**
     * Amount of the current order in fen, equal to currentPayMoney * 100.
     */
    private int mMoney;

    /**
     * Stores the Activity for the float view, tries to register the AppLog oaid observer, then
     * starts a network login whose result goes to mOnLoginListener.
     */
    @Override
    public void login(Activity activity) {
        this.mActivity = activity;
        setTouTiaoOaid();
        TalleRelSDK.login(activity, mOnLoginListener);
    }

    /**
     * An empty uniqueId only shows a toast: no login starts and the listener is not called.
     */
    @Override
    public void loginSingle(Activity activity, String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) {
            ToastUtil.show("用户标识不能为空");
        } else {
            this.mActivity = activity;
            this.cpUniId = uniqueId;
            setTouTiaoOaid();
            TalleRelSDK.loginSingle(uniqueId, mOnLoginListener);
        }
    }

    /**
     * Two paths: a single-player pay without a logged-in user is parked behind a loginSingle, and
     * every other pay goes straight to TalleRelSDK with its amounts recorded for the listener.
     */
    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        // Network-login mode (empty cpUniId) always pays directly, even with no current user.
        if (!TextUtils.isEmpty(cpUniId) && (getCurrentUser() == null || TextUtils.isEmpty(getCurrentUser().getUserId()))) {
            //单机且未登录--先登录，再支付
            this.isSingleLoginingWhenPay = true;
            this.mCurrPayInfo = payInfo;
            // A new dialog is made on this Activity unless one is still showing;
            // dismissProgressDialog hides it when the login result arrives.
            if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                mProgressDialog = new ProgressDialog(activity);
                mProgressDialog.setMessage("正在连接服务器，请稍候...");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
            // Reuses the stored cpUniId; the listener later calls pay again with mCurrPayInfo.
            loginSingle(activity, cpUniId);
        } else {
            this.isSingleLoginingWhenPay = false;
            setTouTiaoOaid();
            // Example: a price of 6 gives mMoney 600 fen, currentPayMoney 6 and a TalleRelSDK
            // money of 600.
            mMoney = payInfo.getPrice() * 100;//这里的价格单位是元
            // COMPLETE_ORDER is sent to GDTAction before the payment starts; gdtLogAction's switch
            // sends no internal report for it.
            gdtLogAction("COMPLETE_ORDER", null);
            com.tallerel.sdk.api.PayInfo pi = new com.tallerel.sdk.api.PayInfo();
            goodsNum = payInfo.getBuyNum();//购买商品的数量,用于数据统计
            currentPayMoney = payInfo.getPrice();//购买金额，单位:元
            pi.setMoney(payInfo.getPrice() * 100);//购买金额,单位:分
            pi.setBuyNum(payInfo.getBuyNum());//购买数量
            pi.setOrderId(payInfo.getOrderId());//你自己订单系统的订单Id
            pi.setRoleId(payInfo.getRoleId());//当前用户角色id
            pi.setRoleName(payInfo.getRoleName());//当前角色名
            pi.setRoleLevel(payInfo.getRoleLevel());//当前角色等级
            pi.setServerId(payInfo.getServerId());//当前区服id
            pi.setServerName(payInfo.getServerName());//当前区服名
            pi.setExt(payInfo.getExt());//你自己的透传参数
            TalleRelSDK.pay(activity, pi, mOnPayListener);
        }
    }

    /**
     * Forwards the role to TalleRelSDK only; no statistics event is sent on entering the game.
     */
    @Override
    public void onEnterGame(RoleInfo roleInfo) {
        setRoleInfo(roleInfo);
    }

    /**
     * Copies the bridge RoleInfo field by field into TalleRelSDK's own RoleInfo type.
     */
    private void setRoleInfo(RoleInfo roleInfo) {
        com.tallerel.sdk.api.RoleInfo ri = new com.tallerel.sdk.api.RoleInfo();
        ri.setRoleId(roleInfo.getRoleId());
        ri.setRoleName(roleInfo.getRoleName());
        ri.setRoleLevel(roleInfo.getRoleLevel());
        ri.setServerId(roleInfo.getServerId());
        ri.setServerName(roleInfo.getServerName());
        TalleRelSDK.setRoleInfo(ri);
    }

    /**
     * If parsing the level throws, the level events are skipped but setRoleInfo at the end still
     * runs. GameReportHelper.onEventUpdateLevel is called without the hasToutiaoSdkInited check
     * that guards the other AppLog calls.
     */
    @Override
    public void onRoleInfoChange(RoleInfo roleInfo) {
        super.onRoleInfoChange(roleInfo);
        try {
            int level = Integer.valueOf(roleInfo.getRoleLevel());
            GameReportHelper.onEventUpdateLevel(level);
            if (hasUcGismSdkInited) {
                GismSDK.onEvent(GismEventBuilder.onUpgradeEvent().level(level).build());
            }
            if (mIsKuaishouInited) {
                TurboAgent.onGameUpgradeRole(level);
                debug("快手统计，角色升级，level：" + level);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setRoleInfo(roleInfo);
    }

    /**
     * Reports app exit to GismSDK, then hands TalleRelSDK a RoleInfo that stays empty when
     * roleInfo is null.
     */
    @Override
    public void exit(final Activity activity, RoleInfo roleInfo, OnExitListener listener) {
        if (hasUcGismSdkInited) {
            GismSDK.onExitApp();
        }
        com.tallerel.sdk.api.RoleInfo ri = new com.tallerel.sdk.api.RoleInfo();
        if (roleInfo != null) {
            ri.setRoleId(roleInfo.getRoleId());
            ri.setRoleName(roleInfo.getRoleName());
            ri.setRoleLevel(roleInfo.getRoleLevel());
            ri.setServerId(roleInfo.getServerId());
            ri.setServerName(roleInfo.getServerName());
        }
        TalleRelSDK.exit(activity, ri);
    }

    /**
     * TurboAgent is only told about activity when it was initialised before this Activity's
     * onCreate.
     */
    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        //快手统计活跃上报
        if (mIsKuaishouInited) {
            TurboAgent.onAppActive();
            debug("快手，onCreate活跃上报");
        }
    }

    /**
     * Marks that a resume happened, retries the AppLog oaid observer, and runs the start-app
     * report on every resume.
     */
    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        hasOnResumeDone = true;
        setTouTiaoOaid();
        reportAppStart(activity);
        //爱奇艺统计-启动监测
        if (mIsAiqiyiInited) {
            QiLinTrans.onResume();
            debug("在onResume里调用了爱奇艺的QiLinTrans.onResume()");
        }
        //快手统计页面开始
        if (mIsKuaishouInited) {
            TurboAgent.onPageResume(activity);
            debug("在onResume里调用了快手的TurboAgent.onPageResume()");
        }
    }

    /**
     * Pairs with onPageResume so TurboAgent sees each page's start and end.
     */
    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        //快手统计
        if (mIsKuaishouInited) {
            TurboAgent.onPagePause(activity);
            debug("在onPause里调用了快手的TurboAgent.onPagePause()");
        }
    }

    /**
     * QiLinTrans.onDestroy runs before the base class teardown.
     */
    @Override
    public void onDestroy(Activity activity) {
        //爱奇艺统计-退出
        if (mIsAiqiyiInited) {
            QiLinTrans.onDestroy();
        }
        super.onDestroy(activity);
    }

    /**
     * Example: isUploadToutiao 1 with toutiaoAppId 123 returns true. isUploadToutiao 0, 2, or an
     * app id of 0 returns false.
     */
    private boolean checkIfStatisticTouTiao() {
        if (isUploadToutiao <= 0 || toutiaoAppId <= 0) {
            debug("该渠道不进行头条统计");
            return false;
        } else {
            if (isUploadToutiao == 1) {
                return true;
            } else {
                debug("该渠道不进行头条统计");
                return false;
            }
        }
    }

    /**
     * Works out whether this open falls on the calendar day after the first recorded start, then
     * sends START_APP to GDT only if READ_PHONE_STATE is granted.
     */
    private void reportAppStart(final Activity activity) {
        final String FIRST_START_NAME = "xw_first_start";
        long firstStartTime = getLongFromSp(FIRST_START_NAME, 0);
        boolean isSecondDateOpenApp;
        // A stored value of 0 means no first start yet, so now is recorded and this open counts as
        // a normal start.
        if (firstStartTime == 0) {
            //第一次打开APP
            putLongToSp(FIRST_START_NAME, System.currentTimeMillis());
            isSecondDateOpenApp = false;
        } else {
            Date firstDate = new Date(firstStartTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(firstDate);
            // Compares dates formatted as yyyy-MM-dd, so times of day do not matter. A first start
            // at 23:50 on day D and an open at 00:10 on D+1 gives true; any open on D or D+2 gives
            // false.
            calendar.add(Calendar.DATE, 1);
            Date secondDate = calendar.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String secondDateString = sdf.format(secondDate);
            Date currDate = new Date();
            String currDateString = sdf.format(currDate);
            if (secondDateString.equals(currDateString)) {
                isSecondDateOpenApp = true;
            } else {
                isSecondDateOpenApp = false;
            }
        }
        // Without READ_PHONE_STATE, no START_APP is sent, including on the second day.
        if (checkPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
            //有手机状态权限了
            gdtStartAppLog(isSecondDateOpenApp);
        } else {
            debug("--gdtStartAppLog: no permission");
        }
    }

    /**
     * On the second day, START_APP carries length_of_stay and claim_type values; on other days it
     * has no parameters.
     */
    private void gdtStartAppLog(boolean isSecondDateOpenApp) {
        try {
            if (isSecondDateOpenApp) {
                //首次启动后的第二天打开APP
                JSONObject actionParam = new JSONObject();
                actionParam.put("length_of_stay", 1);
                actionParam.put("claim_type", 4);
                gdtLogAction("START_APP", actionParam);
            } else {
                //其他情况的启动
                gdtLogAction("START_APP", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an action to GDTAction and, for PURCHASE and REGISTER, also sends the internal report
     * through reportSemInfo when Baidu has not already done so.
     */
    public void gdtLogAction(String actionType, JSONObject param) {
        Log.d("tallerel", "--gdtLogAction actionType=" + actionType);
        Log.d("tallerel", "--gdtLogAction jsonObj=" + param);
        // Returning here also skips the internal reports below, so without GDT and without Baidu,
        // no reg, login or order report is sent.
        if (!mIsGdtInited) {
            return;
        }
        Log.d("tallerel", "--gdtLogAction actionType=" + actionType);
        if (param == null) {
            Log.d("tallerel", "--gdtLogAction jsonObj为空");
            GDTAction.logAction(actionType);
        } else {
            Log.d("tallerel", "--gdtLogAction jsonObj=" + param.toString());
            GDTAction.logAction(actionType, param);
        }
        if (!TextUtils.isEmpty(actionType)) {
            switch (actionType) {
                case "PURCHASE":
                    // The order amount is read from the value key, mMoney in fen. A missing or
                    // non-integer value throws JSONException, which is only logged.
                    if (param != null && !hasBaiduSdkInited) {
                        Log.d("tallerel", "--内部数据上报,广点通支付，" + param.toString());
                        try {
                            int value = param.getInt("value");
                            reportSemInfo(getChannelId(), value, "order");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("tallerel", "--内部数据上报,广点通支付，异常：" + e.getMessage());
                        }
                    }
                    break;
                case "REGISTER":
                    // Baidu's login path already sent reg and login, so they are skipped here to
                    // avoid sending them twice.
                    if (hasBaiduSdkInited) {
                        break;
                    }
                    Log.d("tallerel", "--内部数据上报,广点通注册，登录");
                    reportSemInfo(getChannelId(), 0, "reg");
                    reportSemInfo(getChannelId(), 0, "login");
                    break;
            }
        } else {
            Log.d("tallerel", "--内部数据上报,actionType为空");
        }
    }

    /**
     * Exceptions from isShowing or dismiss are caught, so a failed dismiss does not interrupt the
     * login listener that calls it.
     */
    private void dismissProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the channel, amount in fen (0 for reg and login) and action type straight to
     * TalleRelSDK.reportSemInfo.
     */
    private void reportSemInfo(String channelId, int value, String actionType) {
        TalleRelSDK.reportSemInfo(channelId, value, actionType);
    }
}
