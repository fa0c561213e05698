/*
 * Callback for download results: completion arrives as a state change, failure as an error code.
 */
package com.tallerel.framework.download.core;

/**
 * 下载进度监听
 */
public interface IProgressListener {

    /**
     * state为DownloadFile的状态，5为下载完成
     */
    void onProgressChanged(DownloadFile file, int state);

    void onError(DownloadFile file, int errorCode);
}
