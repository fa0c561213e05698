/*
 * Starts the plug-in with a mix of switched-on, switched-off and malformed statistics flags. Each
 * service's log then shows which services initialised and which later events (resume, level
 * change, first login) reach them.
 */
package com.tallerel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvetor.sdk.api.RoleInfo;
import com.tallerel.sdk.common.core.SdkContext;
import com.tallerel.sdk.common.report.CrashHandler;

import org.junit.Test;

/**
 * The host starts the plug-in with some statistics services switched on: exactly those start and hear
 * the resume, the level change and the login.
 */
public class PluginStartTest extends SdkTestBase {

    @Override
    protected String sdkParams() {
        // isUploadBaidu and isUploadKuaishou are 1, isuploadtoutiao is 0 and isUploadAiqiyi is x;
        // there are no GDT keys.
        return "{\"isUploadBaidu\":\"1\",\"baiduAppId\":\"10086\",\"baiduAppKey\":\"bd-key\","
                + "\"isUploadKuaishou\":\"1\",\"kuaishouAppId\":\"ks1\",\"kuaishouAppName\":\"game\","
                + "\"isuploadtoutiao\":\"0\",\"toutiaoAppId\":\"20086\",\"isUploadAiqiyi\":\"x\",\"aiqiyiAppId\":\"aq\"}";
    }

    @Test
    public void startsTheSdkAndOnlyTheServicesSwitchedOn() throws Exception {
        assertTrue(SdkContext.isInitialized());
        // Init also installs CrashHandler as the default uncaught exception handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(logs("BaiduAction").contains("init 10086"));
        assertTrue(logs("TurboAgent").contains("init"));
        assertFalse(logs("AppLog").contains("init"));
        assertEquals("", logs("QiLinTrans"));
        assertEquals("", logs("GDTAction"));
        // Gism starts once with placeholder values so that its oaid can be asked for.
        assertTrue(logs("GismSDK").contains("getOaid"));

        // The host's start has already delivered a resume to TurboAgent.
        assertTrue(logs("TurboAgent").contains("onPageResume"));
        RoleInfo role = new RoleInfo();
        role.setRoleLevel("12");
        plugin.onRoleInfoChange(role);
        // A role level change reaches both TurboAgent and GameReportHelper with the level string.
        assertTrue(logs("TurboAgent").contains("onGameUpgradeRole 12"));
        assertTrue(logs("GameReportHelper").contains("onEventUpdateLevel 12"));

        plugin.loginSingle(game, "device-start");
        waitTold();
        // The first login on this device counts as a registration for BaiduAction and TurboAgent,
        // while GismSDK records no event.
        assertTrue(logs("BaiduAction").contains("logAction REGISTER"));
        assertTrue(logs("TurboAgent").contains("onRegister"));
        assertFalse(logs("GismSDK").contains("onEvent"));
    }
}
