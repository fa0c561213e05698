/*
 * Pays through a separate WeChat plugin app. start reads the plugin package, download URL and
 * version code from the order's pay data JSON. If that version is installed it launches the
 * plugin's PayActivity with the pay data; otherwise it downloads and installs the plugin and
 * closes the payment with code 4, leaving the actual payment to a later attempt. The plugin
 * reports back by broadcast to ResultReceiver, which reaches the presenter through the static
 * instance field and clears it after one result. Two result formats are handled: an integer
 * resultCode, and a respCode that is reported after a 500 ms delay.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.tallerel.framework.debug.LogUtil;
import com.tallerel.framework.download.core.DownloadFile;
import com.tallerel.framework.download.core.IProgressListener;
import com.tallerel.framework.utils.FileUtil;
import com.tallerel.sdk.common.download.DownloadManager;
import com.tallerel.sdk.common.plugin.PluginInstaller;
import com.tallerel.sdk.common.util.DeviceUtil;
import com.tallerel.sdk.common.util.SdkPaths;
import com.tallerel.sdk.common.util.CommonUtil;
import com.tallerel.sdk.net.protocol.task.PayOrder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * use plugin to pay
 */
public class WeiXinPluginPresenter extends BasePayPresenter<BasePayPresenter.PayView> {

    /**
     * Holds the most recently constructed presenter, and only that one receives broadcast results;
     * the receiver drops results while it is null.
     */
    public static WeiXinPluginPresenter instance = null;

    public WeiXinPluginPresenter(PayView view, Activity activity, PayOrder task) {
        super(view, activity, task);
        instance = this;
    }

    @Override
    public void start() {
        // On the launch path nothing here hides the progress; it stays up until the hosting
        // activity finishes on the result.
        mView.showProgress();
        String payData = task.getPayData();
        String orderId = task.getOutOrderId();
        int payType = task.getPayType();
        LogUtil.d("weixin plugin pay payData=" + payData);
        try {
            JSONObject json = new JSONObject(payData);
            // optString gives "" and optInt gives 0 for absent keys, so a missing URL on the
            // download path ends in the failure branch below.
            final String pluginPackageName = json.optString("plugpackage");
            final String pluginDownloadUrl = json.optString("plugurl");
            final int pluginVersionCode = json.optInt("plugcode");
            if (DeviceUtil.isPluginInstalled(pluginPackageName, pluginVersionCode)) { //post order to plugin
                launchPlugin(pluginPackageName, payType, payData);
            } else { //download plugin, next time call plugin
                if (TextUtils.isEmpty(pluginDownloadUrl)) {
                    mView.onPayFailed("支付失败");
                    return;
                }
                final String fileName = FileUtil.getFileName(pluginDownloadUrl);
                DownloadManager.download(pluginDownloadUrl, SdkPaths.pluginDir + fileName, new IProgressListener() {
                    @Override
                    public void onProgressChanged(DownloadFile file, int state) {
                        // Only state 5 is acted on: it hides progress, installs the file saved in
                        // the plugin directory and closes the payment with onPayClosed; other
                        // states are ignored.
                        if (state == 5) {
                            mView.hideProgress();
                            String filepath = SdkPaths.pluginDir + fileName;
                            PluginInstaller.getInstance().installPlugin(filepath);
                            mView.onPayClosed();
                        }
                    }

                    @Override
                    public void onError(DownloadFile file, int errorCode) {
                        mView.onPayFailed("下载支付插件失败");
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Pay data that is not valid JSON fails with the error:001 message.
            mView.onPayFailed("支付失败(error:001)");
            return;
        }
    }

    private void launchPlugin(String pluginPackageName, int payType, String payData) {
        if (activity == null) return;
        String action = WxActions.actionMiniProgramPay;
        // Type 16 selects the plain WeChat action; type 20 and any other type use the mini-program
        // action.
        if (payType == 16) {
            action = WxActions.actionWxPay;
        } else if (payType == 20) {
            action = WxActions.actionMiniProgramPay;
        }
        // The target class is always the plugin package name plus ".PayActivity", so the intent is
        // explicit.
        ComponentName component = new ComponentName(pluginPackageName, pluginPackageName + ".PayActivity");
        Intent it = new Intent();
        it.setAction(action);
        it.putExtra(WxActions.extraPayData, payData);
        it.setPackage(activity.getPackageName());
        it.setComponent(component);
        activity.startActivity(it);
        LogUtil.d("weixin plugin pay called plugin");
    }

    /**
     * Action names and the extra key carried by the intent that launches the plugin.
     */
    public static class WxActions {
        public static String extraPayData = "payinfo";
        public static String actionWxPay = "paytype.wx";
        public static String actionMiniProgramPay = "paytype.wx.ipaynow.miniprogram";
    }

    public static class ResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive when no presenter is waiting are ignored.
            if (instance == null) return;
            String action = intent.getAction();
            if (TextUtils.equals(action, "pay.weixin.plugin.payresult")) {
                // A missing resultCode defaults to -3 and so counts as a failure; 0 is success and
                // -2 is cancel.
                int resultCode = intent.getIntExtra("resultCode", -3);
                String resultMsg = intent.getStringExtra("resultMsg");
                LogUtil.d("weixin plugin pay onReceive resultCode=" + resultCode + " resultMsg=" + resultMsg);
                if (resultCode == 0) {
                    instance.mView.onPaySuccess();
                } else if (resultCode == -2) {
                    instance.mView.onPayCancel();
                } else {
                    instance.mView.onPayFailed("支付失败");
                }
                // Cleared so that a repeated broadcast cannot report a second result.
                instance = null;
            } else if (TextUtils.equals(action, "pay.weixin.ipaynow.miniprogram.plugin.payresult")) {
                final String respCode = intent.getStringExtra("respCode");
                String errorCode = intent.getStringExtra("errorCode");
                String errorMsg = intent.getStringExtra("errorMsg");
                LogUtil.d("cysdk", "weixin miniprogram pay onReceive respCode=" + respCode + " errorCode=" + errorCode + " errorMsg=" + errorMsg);
                // The host activity is brought to the front first, and the result is reported 500
                // ms later; the runnable checks instance again because another result may have
                // cleared it during the wait.
                CommonUtil.bringToFront(instance.activity);
                //report the result after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (instance == null) return;
                        // TextUtils.equals tolerates a null respCode, which falls through to the
                        // failure case; "00" is success and "02" is cancel.
                        if (TextUtils.equals(respCode, "00")) {
                            instance.mView.onPaySuccess();
                        } else if (TextUtils.equals(respCode, "02")) {
                            instance.mView.onPayCancel();
                        } else {
                            instance.mView.onPayFailed("支付失败");
                        }
                        instance = null;
                    }
                }, 500);
            }
        }
    }
}
