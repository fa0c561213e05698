package com.tallerel.sdk.common.pay.presenter;

import android.app.Activity;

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

    public interface PayView {
        void showProgress();

        void hideProgress();

        void onPaySuccess();

        void onPayFailed(String errorMsg);

        void onPayCancel();

        void onPayClosed();
    }
}
