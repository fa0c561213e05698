/*
 * Receives a payment's outcome: success with an order id, failure with a message, or cancellation.
 */
package com.tallerel.sdk.api;

/**
 * 支付回调
 */
public interface OnPayListener {

    void onPaySuccess(String orderId);

    void onPayFailed(String errorMsg);

    void onPayCancel();
}
