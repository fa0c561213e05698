/*
 * Runs an HTTP server on the loopback address with a free port and answers each request from
 * in-memory state, with request handling done under one lock. Paths under "plugin/" get a fixed
 * text body. Every other path is checked for its MD5 signature, its app id and the refused set,
 * then sent to accounts, tokens, identity, reports, orders or the red packet store, and any
 * Refusal becomes its code and message in the reply. Calls that need a signed-in user decrypt the
 * RSA-encrypted token with the built-in private key and compare it with the account's token.
 * Orders are checked against the order limit, the real-name setting, the holder's age and the
 * balance setting, in that order. start must run before stop, and before orders, whose plugin URL
 * uses the base URL that start sets.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's server (not part of the SDK): a small HTTP server on this machine's loopback
 * address that keeps accounts, tokens, orders, reports and red packets in memory and answers the
 * requests the SDK's tasks send: GET {base}{path}?{common params}&params={JSON array}&sign=
 * md5(appkey + appid + channelid + params), answered with {"code":0,"msg":"ok","data":{...}}; any other
 * code refuses with its message. It holds the private key matching the SDK's RSAUtil public key.
 * The public fields are its state, which a run or a test may read or set.
 */
public class SdkServer {
    private static final String PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgSSPeLQMXNbVLFG+2kot/KlkRHF7YxyeY2kzY9+u/OJa/3kgB6JnNZWgfdFuEkfXqDUt70S4YSYhKaHRjviaesHgJYh3nMmyjz/S7JG2r4yMiGfhyhW3a33KwdOyoWKTFuLo8AcwQ5T9sx4pqVeD1s73FodTajk8MssypP42+Da5Pvz9nuOPcUMRAHHyDMUvnO9MRu8TCb5XShkRRV/V/0RZczNgwBoHvKAU+CDtu2GU+GnRYPWVSJMxwho/aouHFWh0I8TKssrRuIYDwsJIckFxsyPaaKEgL5iXOqBr4Z8IRWFls+clZB5qRg4pqPei/GGAdlVKLbnxro2up/YuDoSuLZdobjtjmDG0rjJbdCSKBKZf+Tva0R+HB1pKtgnGLtb0Bt6ydwJYsNfSFyO3O5+Lp/TBB2gX4Fv6kY/D327VqptJhAIqf5QkoiuYNkiY486GsKRnjod05ngW4iVsTT+wb8DGVT/mwqIUrl1yVcljpAsnr+b1PjKA5275mJocVouEVaRV3NA+FpAFl7aQaE7Fk2NtXCXBHsUXvZnouOdFm5msyU56B1Ieepj9anDOerd5iRsDAK25HbTaTjOKarkwfg4rIp+NaFmXmWjWUqrE0aDScmUnMEKTGSNynbTVJdOphj77Yq8x073fnJm29iNyrePUwH+NFMIzOEOzmkjfWQ9DjKKn64SweEoUELiNsMzXrSP7QnDa9mOMJSiYiarIAAk0LqQRR+gUJRcfOdNothIUGDSHw86ygzp+UL36DTCGY2yGanb/UULOnQSoqDpJDR+uSUa38T5Axip";

    private final long appId;
    private final String appKey;
    private HttpServer http;
    private String baseUrl;
    private int nextUid = 100001;
    private int nextOrder = 1;

    /** What the config request answers. */
    public final JSONObject config = new JSONObject();
    /** Accounts by uid. */
    public final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    /** Sem, statistic and role reports: {"path", "userid", "params"}. */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    /** Orders made: the order request's params with outorderid and state. */
    public final List<JSONObject> orders = new CopyOnWriteArrayList<>();
    /** Paths answered with a refusal, for trying the SDK's failure paths. */
    public final Set<String> refused = ConcurrentHashMap.newKeySet();
    /** Whether a pay type 99999 order is paid from the balance; only a test's own call sets it. */
    public boolean immediatePaid;
    /** Orders above this many fen are refused with 200017 (0: no limit). */
    public int orderLimit;
    /** Orders of users without a real name are refused with 200019. */
    public boolean identityBeforePay;
    /** The ispayreport that orders carry. */
    public int payReport = 1;
    public final RedPacketStore redPackets = new RedPacketStore();

    public SdkServer(long appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
        try {
            config.put("serviceinfo", new JSONObject().put("serviceaccount", "kefu01").put("servicecontact", "微信"));
            config.put("idconf", new JSONObject().put("collectbeforeregister", 0).put("verifytype", 0));
            config.put("isautoregister", 0).put("isreportlog", 1).put("isreprotstatisbyapp", 0).put("isonlycoinpay", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts on a free port and returns the base URL to set as tallerel.server.url. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        baseUrl = "http://localhost:" + http.getAddress().getPort() + "/";
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        if (path.startsWith("plugin/")) {
            body = ("stand-in plugin package " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            JSONObject answer = new JSONObject();
            try {
                try {
                    answer.put("code", 0).put("msg", "ok").put("data", answer(path, query(exchange.getRequestURI().getRawQuery())));
                } catch (Refusal r) {
                    answer.put("code", r.code).put("msg", r.getMessage());
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private synchronized JSONObject answer(String path, Map<String, String> q) throws Refusal, JSONException {
        String params = q.containsKey("params") ? q.get("params") : "";
        JSONObject p = params.isEmpty() ? new JSONObject() : new JSONArray(params).getJSONObject(0);
        // A command parameter of the same name replaces the common one.
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (!p.has(e.getKey())) {
                p.put(e.getKey(), e.getValue());
            }
        }
        if (!md5(appKey + p.optString("appid") + p.optString("channelid") + params).equals(q.get("sign"))) {
            throw new Refusal(1001, "签名错误");
        }
        if (!String.valueOf(appId).equals(p.optString("appid"))) {
            throw new Refusal(1002, "应用不存在");
        }
        if (refused.contains(path)) {
            throw new Refusal(1, "服务器繁忙，请稍后重试");
        }
        switch (path) {
            case "config":
                return config;
            case "user/uniid":
                for (JSONObject account : accounts.values()) {
                    if (account.optString("uniid").equals(p.getString("uniid"))) {
                        return user(account, false);
                    }
                }
                return user(create(p).put("uniid", p.getString("uniid")), true);
            case "user/register":
                if (p.optString("username").isEmpty() || p.optString("password").isEmpty()) {
                    throw new Refusal(2001, "账号和密码不能为空");
                }
                if (byName(p.getString("username")) != null) {
                    throw new Refusal(2002, "账号已存在");
                }
                return user(create(p).put("password", p.getString("password"))
                        .put("realname", p.optString("realname")).put("idcard", p.optString("idcard")), true);
            case "user/login": {
                JSONObject account = byName(p.optString("username"));
                if (account == null) {
                    throw new Refusal(2003, "账号不存在");
                }
                if (!account.optString("password").equals(p.optString("password"))) {
                    throw new Refusal(2004, "密码错误");
                }
                return user(account, false);
            }
            case "user/token": {
                JSONObject account = accounts.get(p.optString("userid"));
                if (account == null || !account.getString("token").equals(p.optString("token"))) {
                    throw new Refusal(1003, "登录已失效，请重新登录");
                }
                account.put("logintoken", UUID.randomUUID().toString().replace("-", ""));
                return user(account, false).put("logintoken", account.getString("logintoken"));
            }
            case "user/identity":
                if (p.optString("realname").isEmpty() || p.optString("idcard").length() != 18) {
                    throw new Refusal(2005, "身份证号码格式不正确");
                }
                signedIn(p).put("realname", p.getString("realname")).put("idcard", p.getString("idcard"));
                return new JSONObject();
            case "report/sem":
            case "report/statistic":
            case "report/role":
                reports.add(new JSONObject().put("path", path).put("userid", p.optString("userid")).put("params", p));
                return new JSONObject();
            case "pay/order":
                return order(signedIn(p), p);
            default:
                if (path.startsWith("redpacket/")) {
                    try {
                        return redPackets.handle(path, signedIn(p).getString("uid"), p);
                    } catch (IllegalArgumentException e) {
                        throw new Refusal(1, e.getMessage());
                    }
                }
                throw new Refusal(404, "未知请求");
        }
    }

    private JSONObject create(JSONObject p) throws JSONException {
        String uid = String.valueOf(nextUid++);
        String name = p.optString("username").isEmpty() ? "tr" + uid : p.getString("username");
        JSONObject account = new JSONObject().put("uid", uid).put("username", name).put("nickname", name)
                .put("token", UUID.randomUUID().toString().replace("-", "")).put("userchannelid", p.optString("channelid"));
        accounts.put(uid, account);
        return account;
    }

    private JSONObject byName(String username) {
        for (JSONObject account : accounts.values()) {
            if (account.optString("username").equals(username)) {
                return account;
            }
        }
        return null;
    }

    private static JSONObject user(JSONObject account, boolean isNew) throws JSONException {
        JSONObject user = new JSONObject().put("isappreg", isNew ? 1 : 0);
        for (String key : new String[]{"uid", "username", "nickname", "token", "userchannelid"}) {
            user.put(key, account.get(key));
        }
        return user;
    }

    /** The account of the request's userid whose token (RSA-encrypted in the common params) matches. */
    private JSONObject signedIn(JSONObject p) throws Refusal {
        JSONObject account = accounts.get(p.optString("userid"));
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
            String token = new String(cipher.doFinal(Base64.getDecoder().decode(p.optString("token"))), StandardCharsets.UTF_8);
            if (account != null && account.getString("token").equals(token)) {
                return account;
            }
        } catch (Exception e) {
            // an unreadable token is refused below
        }
        throw new Refusal(1003, "登录已失效，请重新登录");
    }

    private JSONObject order(JSONObject account, JSONObject p) throws Refusal, JSONException {
        int money = p.getInt("money");
        int payType = p.getInt("paytype");
        if (orderLimit > 0 && money > orderLimit) {
            throw new Refusal(200017, "单笔充值超出限额，请联系客服");
        }
        if (identityBeforePay && account.optString("realname").isEmpty()) {
            throw new Refusal(200019, "根据国家规定，充值前请先完成实名认证");
        }
        if (isMinor(account.optString("idcard"))) {
            throw new Refusal(200018, "未成年人充值受限");
        }
        if (payType == 99999 && !immediatePaid) {
            throw new Refusal(3001, "余额不足，支付失败");
        }
        String outOrderId = "T" + System.currentTimeMillis() + (nextOrder++);
        orders.add(new JSONObject(p.toString()).put("outorderid", outOrderId).put("state", payType == 99999 ? "paid" : "unpaid"));
        JSONObject data = new JSONObject().put("outorderid", outOrderId).put("paytype", payType).put("realmoney", money);
        if (payType == 2) {
            data.put("paydata", "out_trade_no=" + outOrderId + "&total_amount=" + money / 100.0);
        } else if (payType == 16 || payType == 20) {
            data.put("paydata", new JSONObject().put("plugpackage", "com.tallerel.wxplugin")
                    .put("plugurl", baseUrl + "plugin/wxpay.apk").put("plugcode", 1).toString());
        } else {
            data.put("paydata", outOrderId);
        }
        if (payType != 99999) {
            data.put("extra", new JSONObject().put("ispayreport", payReport).toString());
        }
        return data;
    }

    /** An 18-digit ID number holds the birth date at 6..14. */
    private static boolean isMinor(String idCard) {
        if (idCard.length() != 18) {
            return false;
        }
        Calendar adult = Calendar.getInstance();
        adult.add(Calendar.YEAR, -18);
        return idCard.substring(6, 14).compareTo(new SimpleDateFormat("yyyyMMdd").format(adult.getTime())) > 0;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
