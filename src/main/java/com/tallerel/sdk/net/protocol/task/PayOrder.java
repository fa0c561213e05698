/*
 * Places a payment order at "pay/order" with the user, app, pay type, amount, game order id and
 * role details. It then keeps the platform order id, the confirmed pay type, the payment data, the
 * charged amount and optional extra JSON for the getters. If the response is null, these fields
 * stay at Java defaults (null or 0), so callers check success before reading them.
 */
package com.tallerel.sdk.net.protocol.task;

import com.tallerel.sdk.net.ServerTask;

import org.json.JSONObject;

/**
 * 下单：应答含平台订单号、实付金额（分）、支付方式与支付数据
 */
public class PayOrder extends ServerTask {
    private String outOrderId;
    private int payType;
    private String payData;
    private int realMoney;
    private String extraJson;

    public PayOrder() {
        super("pay/order");
    }

    public PayOrder request(String username, long appid, int paytype, int target, int money, String cpOrderId,
                            String serverid, String roleId, String roleName, String coupon, String ext,
                            String userid, String servername, String rolelevel) {
        JSONObject data = send("username", username, "appid", appid, "paytype", paytype, "target", target,
                "money", money, "cporderid", cpOrderId, "serverid", serverid, "roleid", roleId, "rolename", roleName,
                "coupon", coupon, "ext", ext, "userid", userid, "servername", servername, "rolelevel", rolelevel);
        if (data != null) {
            outOrderId = data.optString("outorderid");
            // When the response omits paytype or realmoney, the requested values are kept instead;
            // for example, money 600 with no realmoney gives a getRealMoney of 600.
            payType = data.optInt("paytype", paytype);
            payData = data.optString("paydata");
            realMoney = data.optInt("realmoney", money);
            // Null rather than an empty string marks an absent extra key, keeping it distinct from
            // an empty value.
            extraJson = data.has("extra") ? data.optString("extra") : null;
        }
        return this;
    }

    public String getErrorMsg() {
        return getMessage();
    }

    public String getOutOrderId() {
        return outOrderId;
    }

    public int getPayType() {
        return payType;
    }

    public String getPayData() {
        return payData;
    }

    public int getRealMoney() {
        return realMoney;
    }

    public String getExtraJson() {
        return extraJson;
    }
}
