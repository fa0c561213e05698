/*
 * Downloads a URL to a file on a session's single background thread and reports the result on the
 * main thread. createSession must run before download. Each download call queues one task, so
 * downloads run one after another. A task streams the body to the target path and reports 0 on
 * success, the HTTP status for a non-2xx response, or -1 on any exception. report turns 0 into
 * state 5 and any other code into onError.
 */
package com.tallerel.sdk.common.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tallerel.framework.download.core.DownloadFile;
import com.tallerel.framework.download.core.IProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载：在会话的工作线程下载，结果回调在主线程
 */
public class DownloadManager {
    private static DownloadSession session;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class DownloadSession {
        private final OkHttpClient client;
        /**
         * One worker thread means queued downloads run strictly in the order download was called.
         */
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        DownloadSession(OkHttpClient client) {
            this.client = client;
        }
    }

    /**
     * @param client 下载用的http客户端，null时用默认的
     */
    public static DownloadSession createSession(Context context, OkHttpClient client) {
        // Each call replaces the static session; a queued task reads session.client when it runs,
        // so it uses the newest session's client.
        session = new DownloadSession(client != null ? client : new OkHttpClient());
        return session;
    }

    public static boolean isReady() {
        // True only after createSession and while the executor has not been shut down.
        return session != null && !session.executor.isShutdown();
    }

    public static void download(final String url, final String path, final IProgressListener listener) {
        final DownloadFile file = new DownloadFile(url, path);
        session.executor.execute(new Runnable() {
            @Override
            public void run() {
                File target = new File(file.getPath());
                // Parent directories are created first so the output stream can open the target
                // path.
                target.getParentFile().mkdirs();
                Request request = new Request.Builder().url(file.getUrl()).build();
                try (Response response = session.client.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        // For example, a 404 response reaches onError with code 404, and nothing
                        // is written.
                        report(listener, file, response.code());
                        return;
                    }
                    // Copies in 8 KB chunks; both streams close before success is reported, so the
                    // file is complete when the listener hears of it.
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    report(listener, file, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    // -1 separates network and file errors from HTTP status codes, which are
                    // always positive.
                    report(listener, file, -1);
                }
            }
        });
    }

    /**
     * errorCode为0时报告下载完成（状态5）
     */
    private static void report(final IProgressListener listener, final DownloadFile file, final int errorCode) {
        // Posted to the main looper so listeners can safely touch views.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (errorCode == 0) {
                    listener.onProgressChanged(file, 5);
                } else {
                    listener.onError(file, errorCode);
                }
            }
        });
    }
}
