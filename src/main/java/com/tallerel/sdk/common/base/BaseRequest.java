/*
 * Builds GET requests for the SDK. getRequestUrl joins the subclass's getBaseUrl with a query
 * string. The query holds common app, device and session parameters, an optional URL-encoded JSON
 * array of command parameter maps under "params", and an MD5 "sign" placed last. Subclasses call
 * setRequestList before the URL is built. No headers, settings or POST body are supplied, and the
 * timeouts are fixed at 10 and 20, in units the request consumer defines.
 */
package com.tallerel.sdk.common.base;

import android.content.Context;
import android.text.TextUtils;

import com.tallerel.framework.debug.LogUtil;
import com.tallerel.framework.http.RequestPackage;
import com.tallerel.framework.utils.MD5Util;
import com.tallerel.framework.utils.NetWorkUtil;
import com.tallerel.framework.utils.RSAUtil;
import com.tallerel.framework.utils.UrlEncodeUtil;
import com.tallerel.sdk.common.core.SdkContext;
import com.tallerel.sdk.common.device.DeviceIdManager;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.common.util.DeviceUtil;
import com.tallerel.sdk.common.util.CommonUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Set;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求基类
 *
 */
public abstract class BaseRequest implements RequestPackage {
    /**
     * Each Hashtable becomes one JSON object in the "params" array. When the list is null, no
     * "params" entry is added and the sign is computed over an empty string.
     */
    private ArrayList<Hashtable<String, Object>> requestList;

    @Override
    public String getGetRequestParams() {
        // A fresh map is built on every call, so the removals below never affect other requests.
        LinkedHashMap<String, Object> requestParams = buildCommonParams();

        String params = "";
        if (requestList != null) {
            int requestSize = requestList.size();
            try {
                JSONArray array = new JSONArray();
                for (int i = 0; i < requestSize; i++) {
                    Hashtable<String, Object> commandParams = requestList.get(i);
                    JSONObject obj = new JSONObject();
                    Set<String> keys = commandParams.keySet();
                    for (String key : keys) {
                        // A command key takes precedence over a common key of the same name. For
                        // example, a command map that contains "appid" makes the top-level appid
                        // disappear, so appid appears only inside the JSON.
                        requestParams.remove(key);// 命令参数与公参同名时，从公参中移除
                        obj.put(key, commandParams.get(key));
                    }
                    array.put(obj);
                }
                // params is assigned only after the whole array has been built. If anything
                // throws, params stays empty, and an encoded empty string is still put under
                // "params".
                params = array.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestParams.put("params", UrlEncodeUtil.encode(params));
        }

        // sign的生成顺序：appkey+appid+channelid+参数拼接；参数在拼接过程中不做任何操作
        String sign = MD5Util.getMd5(SdkContext.getAppKey() + SdkContext.getAppId() + SdkContext.getChannelId() + params);
        // The sign is computed from the raw JSON text, not the encoded form. It is added last, and
        // LinkedHashMap keeps insertion order, so it always ends the query.
        requestParams.put("sign", UrlEncodeUtil.encode(sign));

        String buildQueryString = buildQueryString(true, requestParams);
        LogUtil.d("request", getBaseUrl() + buildQueryString);
        return buildQueryString;
    }

    /**
     * Joins entries in insertion order as key=value separated by "&", without encoding values, and
     * removes the trailing "&". For example, {a=1, b=2} with hasSign true gives "?a=1&b=2"; with
     * false the string starts with "&" so it can extend an existing query. A null or empty map
     * gives "".
     */
    public static String buildQueryString(boolean hasSign, LinkedHashMap<String, Object> params) {
        if (params != null && params.size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(hasSign ? "?" : "&");
            Set<String> keys = params.keySet();
            for (String key : keys) {
                builder.append(key + "=" + params.get(key) + "&");
            }
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        }
        return "";
    }

    /**
     * The insertion order here fixes the order of the query parameters. Only some values are
     * URL-encoded here. Session fields are added only when non-empty, and the token is
     * RSA-encrypted before it is encoded.
     */
    public static LinkedHashMap<String, Object> buildCommonParams() {
        Context context = SdkContext.getContext();
        LinkedHashMap<String, Object> commonParam = new LinkedHashMap<>();
        commonParam.put("platform", 1);
        commonParam.put("appid", SdkContext.getAppId());
        commonParam.put("imei", DeviceUtil.getImei(context));
        commonParam.put("imei2", UrlEncodeUtil.encode(DeviceUtil.getImei2(context)));
        commonParam.put("imei3", UrlEncodeUtil.encode(DeviceUtil.getImei3(context)));
        commonParam.put("androidid", UrlEncodeUtil.encode(CommonUtil.getAndroidId(context)));
        commonParam.put("oaid", SdkContext.getOaid());
        commonParam.put("vaid", DeviceIdManager.getInstance().getVaid());
        commonParam.put("aaid", DeviceIdManager.getInstance().getAaid());
        commonParam.put("model", DeviceUtil.getModel());
        commonParam.put("nettype", NetWorkUtil.getNetworkType());
        commonParam.put("sdkversioncode", String.valueOf(119));
        commonParam.put("sdkversionname", "1.1.9");
        commonParam.put("appversioncode", String.valueOf(DeviceUtil.getAppVersionCode()));
        commonParam.put("appversionname", DeviceUtil.getAppVersionName());
        commonParam.put("channelid", SdkContext.getChannelId());
        commonParam.put("sdktype", 0);
        commonParam.put("sdkid", 10000);
        commonParam.put("reyunmid", CommonUtil.getReyunMid());// 热云设备码

        // 用户信息参数
        if (!TextUtils.isEmpty(UserSession.getUserId())) {
            commonParam.put("userid", UserSession.getUserId());
        }
        if (!TextUtils.isEmpty(UserSession.getUsername())) {
            commonParam.put("username", UserSession.getUsername());
        }
        if (!TextUtils.isEmpty(UserSession.getToken())) {
            commonParam.put("token", UrlEncodeUtil.encode(RSAUtil.getRSAEncrypt(UserSession.getToken())));
        }
        if (!TextUtils.isEmpty(UserSession.getAltId())) {
            commonParam.put("altid", UserSession.getAltId());
        }
        if (!TextUtils.isEmpty(UserSession.getUserChannelId())) {
            commonParam.put("userchannelid", UserSession.getUserChannelId());
        }
        return commonParam;
    }

    public void setRequestList(ArrayList<Hashtable<String, Object>> requestList) {
        this.requestList = requestList;
    }

    @Override
    public int getRequestType() {
        return 1;
    }

    @Override
    public Hashtable<String, String> getRequestHeaders() {
        return null;
    }

    @Override
    public Hashtable<String, String> getSettings() {
        return null;
    }

    @Override
    public RequestBody getPostRequestBody() {
        return null;
    }

    @Override
    public String getRequestUrl() {
        // The query is rebuilt and logged on every call, so it reflects the session state at that
        // moment.
        return getBaseUrl() + getGetRequestParams();
    }

    @Override
    public int getConnTimeOut() {
        return 10;
    }

    @Override
    public int getDataTimeOut() {
        return 20;
    }
}
