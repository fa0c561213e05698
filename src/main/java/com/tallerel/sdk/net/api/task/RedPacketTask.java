/*
 * Loads the red packet page from "redpacket/list": the remaining activity time, the rules, the
 * user's claimed total, the bonus pool and every red packet. A single request call fills the
 * fields. The getters then split the packets by type id into grade (1), recharge (2) and welfare
 * (3) lists. RedPacketPagePresenter runs the request off the UI thread and reads the getters
 * afterwards.
 */
package com.tallerel.sdk.net.api.task;

import com.tallerel.sdk.common.entity.RedPaperInfo;
import com.tallerel.sdk.net.ServerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包页面数据：活动剩余时间、规则、各类红包、用户已领总额与奖金池（分）
 */
public class RedPacketTask extends ServerTask {
    private long remainTime;
    private String rule;
    /**
     * -1 marks an amount the response did not supply, which keeps it distinct from a real zero;
     * bonusPool uses the same convention.
     */
    private int totalMoney = -1;
    private int bonusPool = -1;
    private List<RedPaperInfo> redPapers = new ArrayList<>();

    public RedPacketTask() {
        super("redpacket/list");
    }

    public RedPacketTask request() {
        JSONObject data = send();
        if (data != null) {
            remainTime = data.optLong("remaintime");
            rule = data.optString("rule");
            totalMoney = data.optInt("totalmoney", -1);
            bonusPool = data.optInt("bonuspool", -1);
            JSONArray list = data.optJSONArray("redpacklist");
            if (list != null) {
                // The array is turned back into text because RedPaperInfo.listFromJson parses a
                // string. Without the key, the list stays the empty list rather than null.
                redPapers = RedPaperInfo.listFromJson(list.toString());
            }
        }
        return this;
    }

    /**
     * 活动剩余秒数
     */
    public long getRemainTime() {
        return remainTime;
    }

    public String getRule() {
        return rule;
    }

    public List<RedPaperInfo> getGradeList() {
        return byType(1);
    }

    public List<RedPaperInfo> getRechargeList() {
        return byType(2);
    }

    public List<RedPaperInfo> getWelfareList() {
        return byType(3);
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public int getBonusPool() {
        return bonusPool;
    }

    /**
     * Builds a fresh list on every call, keeping response order; for example, packets of types 1,
     * 3, 1 give two entries for byType(1) and none for byType(2).
     */
    private List<RedPaperInfo> byType(int type) {
        List<RedPaperInfo> list = new ArrayList<>();
        for (RedPaperInfo info : redPapers) {
            if (info.getTypeId() == type) {
                list.add(info);
            }
        }
        return list;
    }
}
