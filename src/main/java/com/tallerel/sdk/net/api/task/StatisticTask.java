/*
 * Sends one statistics event to "report/statistic" with an item id, a data id and free-form data,
 * and does not read the response data.
 */
package com.tallerel.sdk.net.api.task;

import com.tallerel.sdk.net.ServerTask;

/**
 * 统计事件上报：itemid 1为初始化，2为崩溃日志
 */
public class StatisticTask extends ServerTask {

    public StatisticTask() {
        super("report/statistic");
    }

    public StatisticTask report(int itemid, String dataId, String data) {
        send("itemid", itemid, "dataid", dataId, "data", data);
        return this;
    }
}
