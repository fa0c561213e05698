/*
 * Sends one RequestPackage synchronously with OkHttp and returns the response body as text. A
 * per-call client is derived from the shared one so each package's connect and read timeouts
 * apply, and headers are copied over. A body is attached only for TYPE_POST; any other type goes
 * out as a GET.
 */
package com.tallerel.framework.http;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用okhttp发送RequestPackage，返回响应内容
 */
public class HttpClient {
    private static OkHttpClient client = new OkHttpClient();

    public static String execute(RequestPackage pkg) throws IOException {
        // newBuilder shares the base client's connection pool and dispatcher, so per-request
        // timeouts don't cost a fresh pool.
        OkHttpClient http = client.newBuilder()
                .connectTimeout(pkg.getConnTimeOut(), TimeUnit.SECONDS)
                .readTimeout(pkg.getDataTimeOut(), TimeUnit.SECONDS)
                .build();
        Request.Builder builder = new Request.Builder().url(pkg.getRequestUrl());
        Hashtable<String, String> headers = pkg.getRequestHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        if (pkg.getRequestType() == RequestPackage.TYPE_POST) {
            builder.post(pkg.getPostRequestBody());
        }
        // try-with-resources closes the response on every path; a non-2xx status becomes an
        // IOException carrying the code, e.g. "http 500".
        try (Response response = http.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("http " + response.code());
            }
            return response.body().string();
        }
    }
}
