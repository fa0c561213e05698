/*
 * Base for the payment channel presenters. It keeps the hosting activity and the server's
 * PayOrder, leaves start to subclasses and gives a no-op onActivityResult for channels to
 * override. PayView is the callback set that PayOrderActivity implements.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.app.Activity;
import android.content.Intent;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.sdk.net.protocol.task.PayOrder;

public abstract class BasePayPresenter<V> extends BaseWorkerPresenter<V> {

    protected Activity activity;
    protected PayOrder task;

    public BasePayPresenter(V view, Activity activity, PayOrder task) {
        super(view);
        this.activity = activity;
        this.task = task;
    }

    public abstract void start();

    /**
     * 支付渠道通过Activity返回结果时由PayOrderActivity转交
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public interface PayView {
        void showProgress();

        void hideProgress();

        void onPaySuccess();

        void onPayFailed(String errorMsg);

        void onPayCancel();

        void onPayClosed();
    }
}
