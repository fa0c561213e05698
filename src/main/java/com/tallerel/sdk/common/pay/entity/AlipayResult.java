/*
 * Wraps the raw map from an Alipay payment and pulls out its resultStatus entry.
 */
package com.tallerel.sdk.common.pay.entity;

import java.util.Map;

/**
 * 支付宝支付结果
 */
public class AlipayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;

    public AlipayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    /**
     * Must be called before getResultStatus. That getter returns null until then, or when the map
     * has no resultStatus key.
     */
    public void parse() {
        resultStatus = rawResult.get("resultStatus");
    }

    /**
     * 9000成功，6001取消，8000处理中，6002网络错误
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
