/*
 * Claims a red packet by sending packid and typeid to redpacket/receive, then keeps the returned
 * red packet and message. request returns this, so the result can be read in a chain.
 */
package com.tallerel.sdk.net.api.task;

import com.tallerel.sdk.common.entity.RedPaperInfo;
import com.tallerel.sdk.net.ServerTask;

import org.json.JSONObject;

/**
 * 领取红包：应答领取后的红包与提示语
 */
public class ReceiveResult extends ServerTask {
    private RedPaperInfo redPaperInfo;
    private String tip = "";

    public ReceiveResult() {
        super("redpacket/receive");
    }

    public ReceiveResult request(String packId, int type) {
        JSONObject data = send("packid", packId, "typeid", type);
        if (data != null) {
            JSONObject packet = data.optJSONObject("redpacket");
            if (packet != null) {
                // RedPaperInfo is parsed from the nested object's string form. It stays null when
                // the reply has no redpacket object or the request failed.
                redPaperInfo = RedPaperInfo.fromJson(packet.toString());
            }
            // A successful reply with no message leaves the tip empty.
            tip = data.optString("message");
        }
        return this;
    }

    public RedPaperInfo getRedPaperInfo() {
        return redPaperInfo;
    }

    /**
     * 成功时为领取后的提示语（可为空），失败时为服务端的错误信息
     */
    @Override
    public String getMessage() {
        return isSuccess() ? tip : super.getMessage();
    }
}
