/*
 * Describes one HTTP request for HttpClient, with timeouts in seconds. HttpClient uses only
 * getRequestUrl for the address, so that URL must already carry any query string.
 */
package com.tallerel.framework.http;

import java.util.Hashtable;

import okhttp3.RequestBody;

/**
 * 一个网络请求的描述，由HttpClient发送
 */
public interface RequestPackage {
    int TYPE_GET = 1;
    int TYPE_POST = 2;

    String getBaseUrl();

    String getGetRequestParams();

    /**
     * TYPE_GET或TYPE_POST
     */
    int getRequestType();

    Hashtable<String, String> getRequestHeaders();

    Hashtable<String, String> getSettings();

    RequestBody getPostRequestBody();

    String getRequestUrl();

    /**
     * 秒
     */
    int getConnTimeOut();

    /**
     * 秒
     */
    int getDataTimeOut();
}
