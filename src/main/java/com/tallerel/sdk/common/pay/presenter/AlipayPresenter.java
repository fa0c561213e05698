/*
 * Pays an order through the Alipay SDK. start schedules a background message after 300 ms, and the
 * background handler runs the blocking PayTask.payV2 call between show and hide progress messages.
 * The returned result map is then posted as a UI message, where its resultStatus is turned into
 * one PayView callback. The message helpers and both handlers come from BaseWorkerPresenter.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tallerel.sdk.common.pay.entity.AlipayResult;
import com.tallerel.sdk.net.protocol.task.PayOrder;

import java.util.Map;

public class AlipayPresenter extends BasePayPresenter<BasePayPresenter.PayView> {

    /**
     * Only MSG_START_BG is handled on the background side; the other codes go to handleUiMessage.
     */
    private final int MSG_START_BG = 16, MSG_UI_SHOW = 32, MSG_UI_HIDE = 34, MSG_PAY_RESULT = 35, MSG_ERROR = 36;//msg_result 35用于显示esult 36 显示err

    public AlipayPresenter(PayView view, Activity activity, PayOrder task) {
        super(view, activity, task);
    }

    @Override
    public void start() {
        sendEmptyBackgroundMessageDelayed(MSG_START_BG, 300);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        if (msg.what == MSG_START_BG) {
            String payData = task.getPayData();
            sendEmptyUiMessage(MSG_UI_SHOW);
            PayTask alipay = new PayTask(activity);
            // payV2 returns only once the Alipay flow ends, which is why it runs in the background
            // handler; true asks the SDK to show its own loading view.
            Map<String, String> result = alipay.payV2(payData, true);
            // Progress is hidden as soon as payV2 returns, before the result is interpreted.
            sendEmptyUiMessage(MSG_UI_HIDE);
            Message msgResult = obtainUiMessage();
            msgResult.what = MSG_PAY_RESULT;
            msgResult.obj = result;
            msgResult.sendToTarget();
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_UI_SHOW:
                mView.showProgress();
                break;
            case MSG_UI_HIDE:
                mView.hideProgress();
                break;
            case MSG_PAY_RESULT:
                if (msg.obj != null && msg.obj instanceof Map) {
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    payResult.parse();
                    String statusCode = payResult.getResultStatus();
                    // 9000 is success and 6001 is cancel. 8000 and 6002 become failures with their
                    // own messages, and any other status gives the generic failure text. A message
                    // object that is not a Map is also treated as a failure.
                    if ("9000".equals(statusCode)) {
                        mView.onPaySuccess();
                    } else if ("6001".equals(statusCode)) { //user cancel
                        mView.onPayCancel();
                    } else if ("8000".equals(statusCode)) {
                        mView.onPayFailed("正在处理交易，请稍候");
                    } else if ("6002".equals(statusCode)) { //network connect error
                        mView.onPayFailed("网络连接错误");
                    } else {
                        mView.onPayFailed("支付失败");
                    }
                } else {
                    mView.onPayFailed("支付失败");
                }
                break;
            case MSG_ERROR:
                String errorMsg = "支付失败";
                // A String object replaces the default failure message; any other object, or null,
                // keeps the default.
                if (msg.obj != null && msg.obj instanceof String) {
                    errorMsg = (String) msg.obj;
                }
                mView.onPayFailed(errorMsg);
                break;
        }
    }
}
