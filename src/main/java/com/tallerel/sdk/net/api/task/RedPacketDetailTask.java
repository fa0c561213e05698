/*
 * Fetches one page of red packet claim records from the "redpacket/detail" endpoint. It turns each
 * row of the response's list array into an immutable Detail and appends it to an accumulating
 * list. Callers build a task, call request with a page number and then read getDetails;
 * RedPacketDetailPresenter does this on a worker thread.
 */
package com.tallerel.sdk.net.api.task;

import com.tallerel.sdk.net.ServerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包明细：按页取领取记录
 */
public class RedPacketDetailTask extends ServerTask {
    /**
     * This list is appended to and never cleared, so calling request twice on one instance merges
     * both pages, and getDetails hands out this same list object.
     */
    private final List<Detail> details = new ArrayList<>();

    public RedPacketDetailTask() {
        super("redpacket/detail");
    }

    public RedPacketDetailTask request(int page) {
        JSONObject data = send("page", page);
        // A null response or a missing list array yields no rows rather than an error, leaving the
        // list empty.
        JSONArray list = data == null ? null : data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject row = list.optJSONObject(i);
            // Missing fields fall back to the opt defaults: an empty title and time, and a money
            // value of 0.
            details.add(new Detail(row.optString("title"), row.optInt("money"), row.optString("time")));
        }
        return this;
    }

    public List<Detail> getDetails() {
        return details;
    }

    /**
     * 一条领取记录：红包标题、金额（分）、领取时间
     */
    public static class Detail {
        private final String title;
        private final int money;
        private final String time;

        public Detail(String title, int money, String time) {
            this.title = title;
            this.money = money;
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public int getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }
    }
}
