/*
 * Immutable pair of a source URL and a target file path that identifies one download and is passed
 * back to progress listeners.
 */
package com.tallerel.framework.download.core;

/**
 * 一个下载任务：下载地址与保存路径
 */
public class DownloadFile {
    private final String url;
    private final String path;

    public DownloadFile(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
