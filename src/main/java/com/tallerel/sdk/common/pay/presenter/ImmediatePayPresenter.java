/*
 * Handles balance payment by creating an order through OrderPresenter and treating order creation
 * as the payment result. The class acts as OrderPresenter's view: it forwards progress calls to
 * its own view, turns onOrderCreated into onPaySuccess, and turns onOrderFailed into onPayFailed.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.app.Activity;

import com.tallerel.sdk.net.protocol.task.PayOrder;

/**
 * 支付方式99999：下单时服务端即用用户的余额、代金券支付，下单成功即支付成功
 */
public class ImmediatePayPresenter extends BasePayPresenter<BasePayPresenter.PayView> implements OrderPresenter.OrderView {

    public ImmediatePayPresenter(PayView view, Activity activity) {
        super(view, activity, null);
    }

    @Override
    public void start() {
        new OrderPresenter(this).start();
    }

    @Override
    public void showProgress() {
        mView.showProgress();
    }

    @Override
    public void hideProgress() {
        mView.hideProgress();
    }

    @Override
    public void onOrderCreated(PayOrder task) {
        mView.onPaySuccess();
    }

    @Override
    public void onOrderFailed(int responseCode, String errorMsg) {
        // responseCode is dropped, so only the server message reaches the view.
        mView.onPayFailed(errorMsg);
    }
}
