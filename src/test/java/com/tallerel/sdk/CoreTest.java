/*
 * Checks the state that SdkTestBase's setup leaves after SDK init, plus the request signing and
 * config rules that every call depends on. The tests share static SDK state held in classes such
 * as SdkConfigHolder and UserSession, so the config test sets the coin-pay flag back to 0 when it
 * ends.
 */
package com.tallerel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tallerel.framework.utils.MD5Util;
import com.tallerel.sdk.common.base.BaseRequest;
import com.tallerel.sdk.common.core.SdkConfigHolder;
import com.tallerel.sdk.common.core.SdkContext;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserSession;

import org.json.JSONObject;
import org.junit.Test;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * TalleRelSDK.init and what every request rests on: the common parameters, the sign and the config.
 */
public class CoreTest extends SdkTestBase {

    @Test
    public void initResolvesTheChannelAndReportsTheStart() throws Exception {
        assertTrue(SdkContext.isInitialized());
        assertEquals("10000", SdkContext.getChannelId());
        assertEquals(APP_KEY, SdkContext.getAppKey());
        // The start report arrives asynchronously, so the test polls until exactly one report with
        // itemid 1 has reached the test server.
        waitFor(() -> server.reports.size() == 1
                && server.reports.get(0).getJSONObject("params").getInt("itemid") == 1);
    }

    @Test
    public void requestMergesCommandParamsIntoCommonOnesAndSignsThem() throws Exception {
        UserSession.setUserInfo(UserInfo.fromJson("{\"uid\":\"7\",\"username\":\"neo\",\"token\":\"secret\"}"));
        BaseRequest request = new BaseRequest() {
            @Override
            public String getBaseUrl() {
                return "http://localhost/x";
            }
        };
        Hashtable<String, Object> command = new Hashtable<>();
        command.put("username", "trinity");
        command.put("note", "a b&c");
        ArrayList<Hashtable<String, Object>> list = new ArrayList<>();
        list.add(command);
        request.setRequestList(list);

        Map<String, String> query = new HashMap<>();
        // The first character of the query string is skipped before splitting it into pairs. Each
        // key must appear only once, so a command param sharing a name with a common one cannot
        // show up twice.
        for (String pair : request.getGetRequestParams().substring(1).split("&")) {
            String[] kv = pair.split("=", 2);
            assertFalse("repeated " + kv[0], query.containsKey(kv[0]));
            query.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        String params = query.get("params");
        // The first and last characters of params are cut away so the single command object inside
        // can be parsed; the space and the ampersand survive URL decoding.
        assertEquals("trinity", new JSONObject(params.substring(1, params.length() - 1)).getString("username"));
        assertEquals("a b&c", new JSONObject(params.substring(1, params.length() - 1)).getString("note"));
        assertNull("a command param replaces the common one", query.get("username"));
        assertEquals("7", query.get("userid"));
        // The token has to be sent, but not as the raw session token.
        assertFalse(query.get("token").isEmpty() || query.get("token").equals("secret"));
        assertEquals(String.valueOf(APP_ID), query.get("appid"));
        // The sign is the MD5 of the app key, app id, channel id and the raw params text, joined
        // in that order.
        assertEquals(MD5Util.getMd5(APP_KEY + APP_ID + "10000" + params), query.get("sign"));
    }

    @Test
    public void configWithoutItsRequiredKeysIsRefused() {
        // A config missing either serviceinfo or idconf is refused. With both present it loads,
        // and a key that is left out, such as the app statistics flag, reads as 0.
        assertFalse(SdkConfigHolder.loadFromJson("{\"serviceinfo\":{}}"));
        assertFalse(SdkConfigHolder.loadFromJson("{\"idconf\":{\"collectbeforeregister\":0,\"verifytype\":0}}"));
        assertTrue(SdkConfigHolder.loadFromJson(
                "{\"serviceinfo\":{},\"idconf\":{\"collectbeforeregister\":0,\"verifytype\":1},\"isonlycoinpay\":1}"));
        assertEquals(1, SdkConfigHolder.getInstance().getIsOnlyCoinPay());
        assertEquals(0, SdkConfigHolder.getInstance().getIsReportStatisByApp());
        // Resets the flag on the shared singleton so later tests see the default.
        SdkConfigHolder.getInstance().setIsOnlyCoinPay(0);
    }
}
