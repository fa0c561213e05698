/*
 * Pays through the Ipaynow plugin. The constructor initialises the plugin with the activity, and
 * start sends the order's pay data as the token id, with this presenter registered to receive the
 * result. onIpaynowTransResult turns respCode into exactly one PayView callback per call.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.app.Activity;
import android.util.Log;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.tallerel.sdk.net.protocol.task.PayOrder;

public class IpaynowPresenter extends BasePayPresenter<BasePayPresenter.PayView> implements
        ReceivePayResult {

    public IpaynowPresenter(PayView view, Activity activity, PayOrder task) {
        super(view, activity, task);
        IpaynowPlugin.getInstance().init(activity);
    }

    @Override
    public void start() {
        String tokenId = task.getPayData();
        IpaynowPlugin.getInstance().setCallResultReceiver(this).pay(tokenId);
        Log.d("tallerel", "---IPayNow下单");
    }

    @Override
    public void onIpaynowTransResult(ResponseParams resp) {
        Log.d("tallerel", "---IPayNow回调----");
        // A null response is reported as a failure with the "not paid" message.
        if (resp == null) {
            Log.d("tallerel", "---IPayNow回调,未支付");
            mView.onPayFailed("未支付");
            return;
        }
        String respCode = resp.respCode; //交易状态
        String errorCode = resp.errorCode;
        String respMsg = resp.respMsg;
        Log.d("tallerel", "---IPayNow回调，respCode=" + respCode + ",errorCode=" + errorCode + ",respMsg=" + respMsg);
        // "00" is success and "02" is cancel. "01" and "03" build a two-line message; only "01"
        // includes the error code. For example, respCode "03" with respMsg "timeout" gives
        // "交易状态:未知\n原因:timeout". Any other code gets the generic failure text.
        if ("00".equals(respCode)) {
            mView.onPaySuccess();
        } else if ("02".equals(respCode)) {
            mView.onPayCancel();
        } else {
            StringBuilder temp = new StringBuilder();
            if ("01".equals(respCode)) { //失败
                temp.append("交易状态:失败");
                temp.append("\n");
                temp.append("错误码:");
                temp.append(errorCode);
                temp.append("原因:" + respMsg);
            } else if ("03".equals(respCode)) { //未知
                temp.append("交易状态:未知");
                temp.append("\n");
                temp.append("原因:" + respMsg);
            } else {
                temp.append("支付失败");
            }
            mView.onPayFailed(temp.toString());
        }
    }
}
