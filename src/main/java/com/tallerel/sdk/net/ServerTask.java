/*
 * Base class for requests to the SDK server. A subclass passes its path to the constructor and
 * calls send with alternating keys and values. send wraps the parameters in a one-element request
 * list, executes through HttpClient, records code and msg from the reply, and returns the data
 * object on success. isSuccess, getErrorCode and getMessage describe the last send, so read them
 * after it returns.
 */
package com.tallerel.sdk.net;

import com.tallerel.framework.http.HttpClient;
import com.tallerel.sdk.common.base.BaseRequest;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 发往SDK服务端的请求：服务端地址取自系统属性tallerel.server.url，
 * 应答为{"code":0,"msg":"...","data":{...}}，code为0表示成功
 */
public abstract class ServerTask extends BaseRequest {
    private final String path;
    /**
     * -1 before any send, so isSuccess is false until a reply with code 0 arrives.
     */
    private int errorCode = -1;
    private String message = "";

    protected ServerTask(String path) {
        this.path = path;
    }

    @Override
    public String getBaseUrl() {
        // An unset property leaves just the path.
        return System.getProperty("tallerel.server.url", "") + path;
    }

    /**
     * 以键值对为命令参数发送请求，返回应答的data，失败时为null
     */
    protected JSONObject send(Object... keyValues) {
        Hashtable<String, Object> params = new Hashtable<>();
        // Even indexes are keys and odd indexes are their values, so send("packid", "7", "typeid",
        // 2) gives {packid=7, typeid=2}. The count must be even, or keyValues[i + 1] goes out of
        // bounds.
        for (int i = 0; i < keyValues.length; i += 2) {
            // Hashtable rejects null values, so a null value is sent as an empty string.
            params.put((String) keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        ArrayList<Hashtable<String, Object>> requestList = new ArrayList<>();
        requestList.add(params);
        setRequestList(requestList);
        try {
            JSONObject response = new JSONObject(HttpClient.execute(this));
            // A reply without code counts as -1, which means failure.
            errorCode = response.optInt("code", -1);
            message = response.optString("msg");
            // On success, a missing or non-object data also gives null, so a null result alone
            // does not mean failure; check isSuccess.
            return errorCode == 0 ? response.optJSONObject("data") : null;
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = -1;
            message = "网络异常，请稍后重试";
            return null;
        }
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
