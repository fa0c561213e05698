/*
 * Eagerly created singleton whose init has an empty body, so calling it has no effect.
 */
package com.tallerel.sdk.channel;

/**
 * 渠道数据包。本SDK没有渠道专属的数据，初始化无事可做。
 */
public class ChannelManager {
    private static ChannelManager instance = new ChannelManager();

    public static ChannelManager getInstance() {
        return instance;
    }

    public void init() {
    }
}
