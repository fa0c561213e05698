/*
 * Handles uncaught exceptions by reporting the crash, then passing it to the handler that was the
 * default when the constructor ran. It then clears the default handler and exits the process. The
 * report combines app and device info with the stack traces, is sent as statistic event 2 through
 * StatisticsUploader, and is followed by a one-second sleep.
 */
package com.tallerel.sdk.common.report;

import android.content.Context;
import android.text.TextUtils;

import com.tallerel.framework.debug.LogUtil;
import com.tallerel.framework.utils.NetWorkUtil;
import com.tallerel.framework.utils.SDCardUtil;
import com.tallerel.sdk.common.core.SdkContext;
import com.tallerel.sdk.common.util.DeviceUtil;
import com.tallerel.sdk.common.util.CommonUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃处理
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Captured at construction, so this object must be created before it replaces the default
     * handler. Otherwise it would capture itself.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (ex != null) {
            try {
                // The steps run in a fixed order: report, delegate, clear the default handler,
                // then exit. If any step throws, the exception is printed and the remaining steps
                // are skipped.
                reportCrash(ex);

                defaultHandler.uncaughtException(thread, ex);
                Thread.setDefaultUncaughtExceptionHandler(null);
                CommonUtil.exitProcess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void reportCrash(final Throwable ex) {
        if (ex != null) {
            String errorlog = buildCrashLog(ex);
            if (!TextUtils.isEmpty(errorlog)) {
                LogUtil.d("crash", errorlog);
                // The upload runs on the executor's thread. Sleeping 1000 ms on the crashing
                // thread gives it a chance to run before the process ends.
                StatisticsUploader.reportEventWithData(2, "0", errorlog);
                //停顿1000ms
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends the device info, then the printed trace of ex and of each cause in the chain, then
     * the process id. A null ex or any failure returns "", which makes reportCrash skip the
     * upload.
     */
    private String buildCrashLog(Throwable ex) {
        if (ex != null) {
            try {
                StringBuffer sb = new StringBuffer("");
                sb.append(buildDeviceInfo(SdkContext.getContext()));
                StringWriter info = new StringWriter();
                PrintWriter printWriter = new PrintWriter(info);
                ex.printStackTrace(printWriter);
                Throwable cause = ex.getCause();
                while (cause != null) {
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
                printWriter.close();
                String result = info.toString();
                sb.append("--崩溃日志--\n");
                sb.append(result);

                return sb.toString() + "\nPID=" + android.os.Process.myPid();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Builds labeled sections in a fixed order: the app name, the SDK version, the app id, key and
     * channel, then device and system details ending with the device identifier.
     */
    public String buildDeviceInfo(Context context) {
        String appInfo = buildAppInfo();
        String gameName = DeviceUtil.getAppName(context) + "\n\n";
        String sdkInfo = appInfo + "\n\n";
        String model = "机型：" + DeviceUtil.getModel() + "\n";
        String os = "系统：" + DeviceUtil.getOsVersion() + "\n";
        String sdkInt = "sdkInt：" + DeviceUtil.getSdkInt() + "\n";
        String hasSDCard = "是否有SD卡：" + SDCardUtil.hasSDCard() + "\n";
        String nettype = "网络类型：" + NetWorkUtil.getNetworkType() + "\n";
        String resolution = "分辨率：" + DeviceUtil.getResolution() + "\n";
        String availMemory = "可用内存：" + DeviceUtil.getAvailableMemory() + "\n";
        String totalMemory = "总内存：" + SDCardUtil.getTotalInternalMemorySize() + "\n";
        String imei = "机器码：" + DeviceUtil.getImei(context) + "\n";

        return "--游戏名称--\n" + gameName
                + "--SDK版本--\n" + "1.1.9" + "\n\n"
                + "--配置信息--\n" + sdkInfo
                + "--手机信息--\n" + model + os + sdkInt
                + hasSDCard + nettype + resolution
                + availMemory + totalMemory + imei;
    }

    /**
     * If a getter throws, the lines appended so far are still returned.
     */
    public static String buildAppInfo() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("AppId=" + SdkContext.getAppId());
            sb.append("\n");
            sb.append("AppKey=" + SdkContext.getAppKey());
            sb.append("\n");
            sb.append("ChannelId=" + SdkContext.getChannelId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }
}
