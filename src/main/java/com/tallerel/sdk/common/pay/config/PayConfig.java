/*
 * Holds the parameters of the current payment in static fields, so every caller sees the same
 * values until a setter overwrites them. Nothing in this class resets them between payments.
 */
package com.tallerel.sdk.common.pay.config;

import com.tallerel.sdk.api.PayInfo;

/**
 * 当前这笔支付的参数
 */
public class PayConfig {
    /**
     * All fields start at 0 or null until set. 0 is not one of the pay types listed on the getter.
     */
    private static int payType;
    private static int target;
    private static String outOrderId;
    private static PayInfo payParams;

    /**
     * 2支付宝，12、13现在支付，16、20微信插件，99999余额直接支付
     */
    public static int getPayType() {
        return payType;
    }

    public static void setPayType(int type) {
        payType = type;
    }

    /**
     * 1为游戏的订单，订单号用游戏的orderId
     */
    public static int getTarget() {
        return target;
    }

    public static void setTarget(int t) {
        target = t;
    }

    public static String getOutOrderId() {
        return outOrderId;
    }

    public static void setOutOrderId(String id) {
        outOrderId = id;
    }

    public static PayInfo getPayParams() {
        return payParams;
    }

    public static void setPayParams(PayInfo params) {
        payParams = params;
    }
}
