package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

/**
 * Stand-in for the outside payment plug-in, used so the project's code runs. It takes no money and
 * shows nothing: by default every pay answers respCode "01" (not paid), on the main thread.
 */
public class IpaynowPlugin {
    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private static volatile String nextRespCode = "01";
    private ReceivePayResult receiver;

    private IpaynowPlugin() {
    }

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the respCode that later pay calls answer (e.g. "00" paid, "02" cancelled, "01" back to
     * not paid). Only tests call this.
     */
    public static void setResultForTest(String respCode) {
        nextRespCode = respCode;
    }

    public IpaynowPlugin init(Context context) {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String tokenId) {
        final ReceivePayResult target = receiver;
        final ResponseParams resp = new ResponseParams();
        resp.respCode = nextRespCode;
        resp.errorCode = "";
        resp.respMsg = "01".equals(resp.respCode) ? "未支付" : "";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onIpaynowTransResult(resp);
                }
            }
        });
    }
}
