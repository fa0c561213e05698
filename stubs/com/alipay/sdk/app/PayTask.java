package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the outside payment SDK's pay task, used so the project's code runs. It takes no
 * money and shows nothing: by default every payV2 answers "4000" (payment not made). Called on a
 * worker thread; it does not touch UI.
 */
public class PayTask {
    private static volatile String nextResultStatus = "4000";

    public PayTask(Activity activity) {
    }

    /**
     * Sets the resultStatus that later payV2 calls answer (e.g. "9000" paid, "6001" cancelled,
     * "4000" back to unpaid). Only tests call this.
     */
    public static void setResultForTest(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = nextResultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "4000".equals(status) ? "未支付" : "");
        Log.d("PayTask", "payV2 resultStatus=" + status);
        return result;
    }
}
