/*
 * Static, process-wide store for the SDK's runtime state: the application context, the caller's
 * config, the login and pay listeners, an extras bundle, a download session and the current role
 * info. init must run first: it keeps the application context and config, replaces the config's
 * channel id, starts the helper subsystems one after another, and only then marks the SDK
 * initialized. The config getters fall back to fixed defaults when no config is set. getOaid can
 * block the calling thread until the device-id manager reports ready.
 */
package com.tallerel.sdk.common.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tallerel.framework.FwManager;
import com.tallerel.sdk.api.OnLoginListener;
import com.tallerel.sdk.api.OnPayListener;
import com.tallerel.sdk.api.RoleInfo;
import com.tallerel.sdk.api.SdkConfig;
import com.tallerel.sdk.channel.ChannelManager;
import com.tallerel.sdk.common.plugin.PluginInstaller;
import com.tallerel.sdk.common.device.DeviceIdManager;
import com.tallerel.sdk.common.util.DeviceUtil;
import com.tallerel.sdk.common.util.SdkPaths;
import com.tallerel.sdk.common.util.ResIds;
import com.tallerel.sdk.common.download.DownloadManager;
import com.tallerel.sdk.common.report.BoxEventSender;

public class SdkContext {
    private static Context appContext;
    private static SdkConfig sdkConfig;
    private static OnLoginListener loginListener;
    private static OnPayListener payListener;
    private static Bundle extras;
    private static boolean initialized;

    //下载会话
    private static DownloadManager.DownloadSession downloadSession;

    private static RoleInfo roleInfo;

    public static void init(Context context, SdkConfig sdkConfig) {

        // Keeping the application context instead of the passed one avoids holding an Activity;
        // the later steps that read appContext depend on it being set here first.
        appContext = context.getApplicationContext();
        SdkContext.sdkConfig=sdkConfig;
        // The channel id from DeviceUtil overwrites any value the caller put in the config; a null
        // sdkConfig throws here.
        SdkContext.sdkConfig.setChannelId(DeviceUtil.getChannelId());

        // extras exists only after init, so setPayReport and getExtras before init hit or return
        // null.
        extras = new Bundle();
        ResIds.init(context); //资源ID实例化
        FwManager.init(context);
        SdkPaths.init();
        DeviceIdManager.getInstance().init(context, null);
        initDownloader();
        PluginInstaller.getInstance().init(appContext);
        BoxEventSender.init(context); //初始化盒子事件上传
        ChannelManager.getInstance().init(); //初始化渠道数据包
        // Set last, so isInitialized turns true only after every step above has returned without
        // throwing.
        initialized = true;

    }

    /**
     * Creates a new session when there is none yet or when DownloadManager reports it is not
     * ready, and otherwise keeps the current one, so calling it again is cheap and recreates the
     * session only when needed.
     */
    public static void initDownloader() {
        if (downloadSession == null
                || !DownloadManager.isReady()) {
            downloadSession = DownloadManager.createSession(appContext, null);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }


    public static Context getContext() {
        return appContext;
    }

    public static OnLoginListener getLoginListener() {
        return loginListener;
    }

    public static void setLoginListener(OnLoginListener onLoginListener) {
        loginListener = onLoginListener;
    }

    public static OnPayListener getPayListener() {
        return payListener;
    }

    public static void setPayListener(OnPayListener onPayListener) {
        payListener = onPayListener;
    }

    public static void setPayReport(int isPayReport){
        extras.putInt("isPayReport",isPayReport);
    }

    public static Bundle getExtras(){
        return extras;
    }

    public static SdkConfig getSdkConfig(){
        return sdkConfig;
    }

    /**
     * With no config set, the getters return these fallbacks: appId 0, appKey null, orientation 0
     * and channel "10000".
     */
    public static long getAppId(){
        if(sdkConfig!=null){
            return sdkConfig.getAppId();
        }
        return 0;
    }

    public static String getAppKey(){
        if(sdkConfig!=null){
            return sdkConfig.getAppKey();
        }
        return null;
    }

    public static int getOrientation(){
        if(sdkConfig!=null){
            return sdkConfig.getOrientation();
        }
        return 0;
    }

    public static String getChannelId(){
        if(sdkConfig!=null){
            return sdkConfig.getChannelId();
        }
        return "10000";
    }


    /**
     * Lookup order: the device-id manager's oaid, then the config's oaid, then an empty string, so
     * the result is never null. The wait ends only when some code calls notify on the
     * DeviceIdManager instance or the thread is interrupted, so a caller on the UI thread stalls
     * until then.
     */
    public static String getOaid() {
        String oaid;
        // 等待设备标识获取完成
        synchronized (DeviceIdManager.getInstance()) {
            // A single if, not a loop, so a spurious wakeup returns before the id is ready. An
            // interrupt also ends the wait early and stays set on the thread.
            if(!DeviceIdManager.getInstance().isReady()) {
                try {
                    DeviceIdManager.getInstance().wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }
        }
        oaid = DeviceIdManager.getInstance().getOaid();
        if(TextUtils.isEmpty(oaid)&&sdkConfig!=null){
            oaid=sdkConfig.getOaid();
        }
        // Turns a null from either source into "", so callers never receive null.
        oaid=TextUtils.isEmpty(oaid)?"":oaid;
        return oaid;
    }


    public static void setRoleInfo(RoleInfo roleInfo) {
        SdkContext.roleInfo = roleInfo;
    }

    public static RoleInfo getRoleInfo(){
        return roleInfo;
    }

}
