/*
 * Plain holder for the SDK's set-up values: app id and key, screen orientation, channel id and
 * OAID.
 */
package com.tallerel.sdk.api;

/**
 * SDK初始化参数
 */
public class SdkConfig {
    private long appId;
    private String appKey;
    private int orientation;
    private String channelId;
    /**
     * Unset strings stay null and numbers stay 0, so an unset orientation (0) counts as landscape
     * under the rule on getOrientation.
     */
    private String oaid;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * 1为竖屏，其他为横屏
     */
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
