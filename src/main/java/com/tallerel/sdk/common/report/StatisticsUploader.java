/*
 * Sends statistic events off the caller's thread. Each call submits one task to a shared cached
 * thread pool. The task creates a StatisticTask and reports the item id, data id and data, and any
 * failure is printed and dropped.
 */
package com.tallerel.sdk.common.report;

import com.tallerel.sdk.net.api.task.StatisticTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计上报
 *
 */
public class StatisticsUploader {
    private static ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Shorthand for reporting an event with data id "0" and empty data.
     */
    public static void reportEvent(final int itemid) {
        reportEventWithData(itemid, "0", "");
    }

    public static void reportEventWithData(final int itemid, final String dataId, final String data) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    StatisticTask statisticTask = new StatisticTask();
                    statisticTask.report(itemid, dataId, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
