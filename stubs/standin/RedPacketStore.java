package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK server's red packets (not part of the SDK; SdkServer calls it for the paths
 * "redpacket/..."): packets, totals and receive records per user, in memory. A packet is the JSON the
 * SDK's RedPaperInfo reads plus "money" (fen); state 0 = not yet ("未达成"), 1 = receivable ("领取"),
 * 2 = received ("已领取"); typeid 1 grade, 2 recharge, 3 welfare; redpackendtime = seconds left.
 * The public fields are its state, which a test may read or set.
 */
public class RedPacketStore {
    private static final int PAGE_SIZE = 20;

    /** Packets by uid, made on the user's first request. */
    public final Map<String, List<JSONObject>> packets = new ConcurrentHashMap<>();
    /** Receive records by uid, newest first: {"title", "money", "time"}. */
    public final Map<String, List<JSONObject>> details = new ConcurrentHashMap<>();
    /** Fen received by uid. */
    public final Map<String, Integer> totals = new ConcurrentHashMap<>();
    public String rule = "1. 达成条件后即可领取对应红包；\n2. 红包金额计入累计领取；\n3. 活动结束后未领取的红包失效。";
    /** When the activity ends, in ms. */
    public long activityEnd = System.currentTimeMillis() + 3 * 24 * 3600 * 1000L;
    public int bonusPool = 888800;

    public synchronized JSONObject handle(String path, String uid, JSONObject params) throws JSONException {
        List<JSONObject> list = packetsOf(uid);
        switch (path) {
            case "redpacket/list":
                return new JSONObject().put("remaintime", Math.max(0, (activityEnd - System.currentTimeMillis()) / 1000))
                        .put("rule", rule).put("totalmoney", totalOf(uid)).put("bonuspool", bonusPool)
                        .put("redpacklist", new JSONArray(list));
            case "redpacket/receive":
                for (JSONObject packet : list) {
                    if (packet.getString("packid").equals(params.optString("packid"))) {
                        return receive(uid, packet);
                    }
                }
                throw new IllegalArgumentException("红包不存在");
            case "redpacket/detail": {
                List<JSONObject> rows = detailsOf(uid);
                int from = Math.max(0, (params.optInt("page", 1) - 1) * PAGE_SIZE);
                List<JSONObject> page = from >= rows.size() ? new ArrayList<JSONObject>()
                        : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
                return new JSONObject().put("list", new JSONArray(page));
            }
            default:
                throw new IllegalArgumentException("未知请求");
        }
    }

    private JSONObject receive(String uid, JSONObject packet) throws JSONException {
        if (packet.getInt("state") != 1) {
            throw new IllegalArgumentException("该红包不可领取");
        }
        packet.put("state", 2).put("statestr", "已领取");
        int money = packet.getInt("money");
        totals.put(uid, totalOf(uid) + money);
        detailsOf(uid).add(0, new JSONObject().put("title", packet.getString("title")).put("money", money)
                .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        int type = packet.getInt("typeid");
        String message = type == 2 ? "红包已存入盒子，打开盒子即可提现" : type == 3 ? "福利红包已到账，可在红包明细中查看" : "";
        return new JSONObject().put("redpacket", new JSONObject(packet.toString())).put("message", message);
    }

    public synchronized List<JSONObject> packetsOf(String uid) throws JSONException {
        List<JSONObject> list = packets.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            list.add(packet("g1", 1, 1, "等级红包·10级", "角色达到10级可领1.00元", 100, 0));
            list.add(packet("g2", 1, 0, "等级红包·30级", "角色达到30级可领3.00元", 300, 0));
            list.add(packet("g3", 1, 0, "等级红包·50级", "角色达到50级可领5.00元", 500, 0));
            list.add(packet("r1", 2, 0, "充值红包", "累计充值6元可领2.00元", 200, 86400));
            list.add(packet("w1", 3, 1, "新人福利", "新用户可领0.88元", 88, 3600));
            packets.put(uid, list);
        }
        return list;
    }

    public synchronized List<JSONObject> detailsOf(String uid) {
        List<JSONObject> list = details.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            details.put(uid, list);
        }
        return list;
    }

    private int totalOf(String uid) {
        Integer total = totals.get(uid);
        return total == null ? 0 : total;
    }

    private static JSONObject packet(String id, int type, int state, String title, String describe, int money,
                                     long seconds) throws JSONException {
        return new JSONObject().put("packid", id).put("classid", type).put("typeid", type).put("state", state)
                .put("statestr", state == 0 ? "未达成" : state == 1 ? "领取" : "已领取").put("icon", "")
                .put("title", title).put("describe", describe).put("redpackendtime", seconds).put("money", money);
    }
}
