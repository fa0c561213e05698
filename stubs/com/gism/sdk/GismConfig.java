/*
 * newBuilder ignores the Application it is given; build copies the three values, and toString is
 * their only reader.
 */
package com.gism.sdk;

import android.app.Application;

/** Stand-in for the Gism SDK's settings, used so the project's code runs: only holds the values. */
public class GismConfig {
    private final String appID;
    private final String appName;
    private final String appChannel;

    private GismConfig(Builder builder) {
        this.appID = builder.appID;
        this.appName = builder.appName;
        this.appChannel = builder.appChannel;
    }

    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    @Override
    public String toString() {
        return "{appID=" + appID + ", appName=" + appName + ", appChannel=" + appChannel + "}";
    }

    public static class Builder {
        private String appID;
        private String appName;
        private String appChannel;

        public Builder appID(String appID) {
            this.appID = appID;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return new GismConfig(this);
        }
    }
}
