/*
 * Tests payment through the plug-in against the test server. The pay screen starts
 * PayOrderActivity for a result; that screen creates the order, runs the pay channel and returns a
 * pay_result, which the pay screen turns into a callback to the game. sdkParams switches on the
 * Baidu and GDT keys so tests can count purchase and order events in the logs.
 * PayTask.setResultForTest fixes each channel answer, and order refusals come from server state
 * set before the order screen starts.
 */
package com.tallerel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.widget.Button;

import com.alipay.sdk.app.PayTask;
import com.lorvetor.sdk.api.PayInfo;
import com.tallerel.sdk.common.pay.activity.PayOrderActivity;
import com.tallerel.sdk.common.pay.config.PayConfig;
import com.tallerel.sdk.common.util.SdkPaths;
import com.tallerel.sdk.common.util.ResIds;
import com.tallerel.sdk.net.http.task.ConfigTask;
import com.tallerel.sdk.ui.activity.OnlineControlIdentityActivity;
import com.tallerel.sdk.ui.activity.PayActivity;
import com.tallerel.sdk.ui.dialog.ConfirmDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;

/**
 * Pay through the plug-in: the pay screen, the order at the server, the pay channel and the result.
 */
public class PayTest extends SdkTestBase {

    @Override
    protected String sdkParams() {
        return "{\"isUploadBaidu\":\"1\",\"baiduAppId\":\"10086\",\"baiduAppKey\":\"bd-key\","
                + "\"UserActionSetID\":\"gdt-1\",\"AppSecretKey\":\"gdt-key\"}";
    }

    /**
     * A 6 yuan order for one item; the order sent to the server carries this as money 600.
     */
    private static PayInfo sixYuan() {
        PayInfo payInfo = new PayInfo();
        payInfo.setPrice(6);
        payInfo.setBuyNum(1);
        payInfo.setOrderId("cp-1");
        payInfo.setRoleId("r1");
        payInfo.setRoleLevel("3");
        return payInfo;
    }

    /** Pays 6 yuan with Alipay answering alipayStatus; returns what the host is told. */
    private Object[] payWithAlipay(String alipayStatus) throws Exception {
        PayTask.setResultForTest(alipayStatus);
        plugin.pay(game, sixYuan());
        Intent open = nextStarted(game);
        assertEquals(PayActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<PayActivity> payScreen = Robolectric.buildActivity(PayActivity.class, open).setup();
        payScreen.get().findViewById(ResIds.IdRes.submit).performClick();
        // The order screen is started for a result, so its intent is taken from the pay screen's
        // started-for-result record and the screen is built by hand.
        Intent order = shadowOf(payScreen.get()).getNextStartedActivityForResult().intent;
        PayOrderActivity orderScreen = Robolectric.buildActivity(PayOrderActivity.class, order).setup().get();
        waitFor(orderScreen::isFinishing);
        // Robolectric does not pass results between the two screens on its own, so the order
        // screen's result code and intent are handed back to the pay screen here.
        shadowOf(payScreen.get()).receiveResult(order, shadowOf(orderScreen).getResultCode(), shadowOf(orderScreen).getResultIntent());
        Object[] result = waitTold();
        // Tears the pay screen down so that a later call in the same test starts from a fresh
        // screen.
        payScreen.pause().stop().destroy();
        return result;
    }

    @Test
    public void payingSixYuanMakesAnOrderAndReportsOnlyAPaidOne() throws Exception {
        // A single-player login creates the user first; its callback is consumed and told is
        // cleared so that only pay results remain.
        plugin.loginSingle(game, "payer");
        waitTold();
        told.clear();
        // with Baidu and GDT both on, the new user's reg and login go to the server once each
        assertEquals(2, logs("SemReport").split("eventType:").length - 1);
        // Status 4000 is reported as payFailed. It still creates exactly one order, with money 600
        // and paytype 2, and logs no purchase event.
        assertEquals("payFailed", payWithAlipay("4000")[0]);
        assertEquals(1, server.orders.size());
        assertEquals(600, server.orders.get(0).getInt("money"));
        assertEquals(2, server.orders.get(0).getInt("paytype"));
        assertTrue(!logs("BaiduAction").contains("PURCHASE"));

        // 6001 gives payCancel and 9000 gives paySuccess. Only the successful pay logs a Baidu
        // purchase, and SemReport holds exactly one order event.
        assertEquals("payCancel", payWithAlipay("6001")[0]);
        assertEquals("paySuccess", payWithAlipay("9000")[0]);
        assertTrue(logs("BaiduAction").contains("logAction PURCHASE"));
        assertEquals(1, logs("SemReport").split("eventType:order").length - 1);
    }

    @Test
    public void singlePlayerPayBeforeLoginLogsInFirst() throws Exception {
        // Refusing the uniid request makes the single-player login fail, so pay starts with no
        // user.
        server.refused.add("user/uniid");
        plugin.loginSingle(game, "late");
        assertEquals("loginFailed", waitTold()[0]);
        server.refused.clear();
        plugin.pay(game, sixYuan());
        Intent open = nextStarted(game);
        assertEquals(PayActivity.class.getName(), open.getComponent().getClassName());
        // Pay logs the user in first, so loginSuccess is the latest callback by the time the pay
        // screen opens.
        assertEquals("loginSuccess", told.get(told.size() - 1)[0]);
    }

    @Test
    public void weChatPayWithoutThePluginHandsItsDownloadToTheInstaller() throws Exception {
        plugin.loginSingle(game, "wx");
        waitTold();
        // Money 600 and pay type 16 go into the static PayConfig, which is where this test expects
        // the order screen to find them, since it is started with no intent.
        PayConfig.setPayParams(new com.tallerel.sdk.api.PayInfo());
        PayConfig.getPayParams().setMoney(600);
        PayConfig.setPayType(16);
        PayOrderActivity screen = Robolectric.buildActivity(PayOrderActivity.class).setup().get();
        waitFor(screen::isFinishing);
        // The order screen finishes with pay_result 4 and starts an activity on a content URI for
        // the APK saved in the plug-in directory.
        assertEquals(4, shadowOf(screen).getResultIntent().getIntExtra("pay_result", 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertTrue(new File(SdkPaths.pluginDir, "wxpay.apk").length() > 0);
        assertTrue(app.getContentResolver().openInputStream(install.getData()).read() != -1);
        // With death on file URI exposure enabled, prepareToLeaveProcess fails for a file URI, so
        // reaching the end shows the intent carries a content URI.
        StrictMode.enableDeathOnFileUriExposure();
        try {
            install.prepareToLeaveProcess(app);
        } finally {
            // Switched off again so that the strict setting does not reach other tests.
            StrictMode.disableDeathOnFileUriExposure();
        }
    }

    /**
     * Applies the given server state, then starts a pay type 2 order for 600 and waits until the
     * order screen either finishes or shows a ConfirmDialog.
     */
    private Object orderRefusedWith(Runnable serverState) throws Exception {
        serverState.run();
        PayConfig.setPayParams(new com.tallerel.sdk.api.PayInfo());
        PayConfig.getPayParams().setMoney(600);
        PayConfig.setPayType(2);
        final ActivityController<PayOrderActivity> orderScreen = Robolectric.buildActivity(PayOrderActivity.class).setup();
        waitFor(() -> orderScreen.get().isFinishing()
                || ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        return orderScreen.get();
    }

    @Test
    public void orderRefusalsOpenTheirScreens() throws Exception {
        plugin.loginSingle(game, "kid");
        final String uid = ((com.lorvetor.sdk.bridge.UserInfo) waitTold()[1]).getUserId();
        // Fetches the config from the test server before the orders are tried.
        new ConfigTask().request();

        // With an order limit of 100, the refusal dialog appears. Confirming it finishes the
        // screen with pay_result 4 and puts kefu01 on the clipboard.
        PayOrderActivity screen = (PayOrderActivity) orderRefusedWith(() -> server.orderLimit = 100);
        ShadowDialog.getLatestDialog().findViewById(ResIds.IdRes.confirmButton).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(4, shadowOf(screen).getResultIntent().getIntExtra("pay_result", 0));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("kefu01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // With no limit but identity required before pay, the screen opens the identity activity
        // with key_fcm_type 1.
        screen = (PayOrderActivity) orderRefusedWith(() -> {
            server.orderLimit = 0;
            server.identityBeforePay = true;
        });
        Intent identity = shadowOf(screen).getNextStartedActivity();
        assertEquals(OnlineControlIdentityActivity.class.getName(), identity.getComponent().getClassName());
        assertEquals(1, identity.getIntExtra("key_fcm_type", 0));

        // Adds a real name and an ID number whose birth year is ten years before the current one.
        // The flag from the previous step stays set, and the identity screen opens with type 2 and
        // the minor recharge tip.
        screen = (PayOrderActivity) orderRefusedWith(() -> {
            try {
                server.accounts.get(uid).put("realname", "小明").put("idcard",
                        "110101" + (Calendar.getInstance().get(Calendar.YEAR) - 10) + "01011234");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        identity = shadowOf(screen).getNextStartedActivity();
        assertEquals(2, identity.getIntExtra("key_fcm_type", 0));
        assertEquals("未成年人充值受限", identity.getStringExtra("key_fcm_tip"));
        Button known = Robolectric.buildActivity(OnlineControlIdentityActivity.class, identity).setup().get()
                .findViewById(ResIds.IdRes.confirmButton);
        assertEquals("知道了", known.getText().toString());
    }
}
