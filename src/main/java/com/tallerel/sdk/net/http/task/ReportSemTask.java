/*
 * Posts one attribution event to "report/sem" carrying a channel id, an amount and an event type
 * string, without reading the response data.
 */
package com.tallerel.sdk.net.http.task;

import com.tallerel.sdk.net.ServerTask;

/**
 * 投放数据上报：注册、登录、订单
 */
public class ReportSemTask extends ServerTask {

    public ReportSemTask() {
        super("report/sem");
    }

    public ReportSemTask request(String channelId, int money, String eventType) {
        send("semchannelid", channelId, "money", money, "eventtype", eventType);
        return this;
    }
}
