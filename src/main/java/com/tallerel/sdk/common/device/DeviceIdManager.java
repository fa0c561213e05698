/*
 * Eagerly created singleton whose init, under the instance lock, marks it ready, wakes waiters and
 * then runs the optional callback on the caller's thread.
 */
package com.tallerel.sdk.common.device;

import android.content.Context;

/**
 * 设备标识（OAID、VAID、AAID）。获取完成后在自身上notifyAll，SdkContext.getOaid在此等待。
 * 本SDK没有集成设备标识提供方，init时即以空值就绪。
 */
public class DeviceIdManager {
    private static DeviceIdManager instance = new DeviceIdManager();

    /**
     * Guarded by the instance lock and read through the synchronized isReady.
     */
    private boolean ready;
    private String oaid = "";
    private String vaid = "";
    private String aaid = "";

    public static DeviceIdManager getInstance() {
        return instance;
    }

    /**
     * @param onReady 就绪时回调，可为null
     */
    public synchronized void init(Context context, Runnable onReady) {
        ready = true;
        // notifyAll requires holding the monitor, which the synchronized method provides; woken
        // waiters that recheck isReady see true.
        notifyAll();
        if (onReady != null) {
            // The callback runs with the lock still held, so other threads calling isReady or init
            // block until it returns.
            onReady.run();
        }
    }

    public synchronized boolean isReady() {
        return ready;
    }

    /**
     * These getters aren't synchronized; the fields are never reassigned in the code here, so they
     * always return the initial empty strings.
     */
    public String getOaid() {
        return oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public String getAaid() {
        return aaid;
    }
}
