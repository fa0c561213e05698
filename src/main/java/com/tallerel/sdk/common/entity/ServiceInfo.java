/*
 * Parses customer-service details from JSON into an account and a contact string, read from the
 * keys serviceaccount and servicecontact.
 */
package com.tallerel.sdk.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服信息
 */
public class ServiceInfo {
    private String serviceAccount;
    private String serviceContact;

    public static ServiceInfo fromJson(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        ServiceInfo info = new ServiceInfo();
        // optString turns missing keys into empty strings. Invalid JSON makes the JSONObject
        // constructor throw JSONException out of fromJson.
        info.serviceAccount = obj.optString("serviceaccount");
        info.serviceContact = obj.optString("servicecontact");
        return info;
    }

    public String getServiceAccount() {
        return serviceAccount;
    }

    public String getServiceContact() {
        return serviceContact;
    }
}
