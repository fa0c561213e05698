/*
 * Drives online login end to end against the test server: the permission prompt, the registration
 * screen on a fresh device, a second login, and the password checks. Network calls finish
 * asynchronously, so each step waits on what the plug-in tells the game through told or on the
 * next activity it starts from game.
 */
package com.tallerel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvetor.sdk.bridge.UserInfo;
import com.tallerel.sdk.common.floatview.FloatView;
import com.tallerel.sdk.common.permission.PermissionActivity;
import com.tallerel.sdk.common.util.ResIds;
import com.tallerel.sdk.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Online login through the plug-in: permissions, config, the registration and login screens.
 */
public class OnlineLoginTest extends SdkTestBase {

    /**
     * Starts login, asserts that the game is sent to LoginActivity, and builds that activity
     * through setup from the same intent.
     */
    private ActivityController<LoginActivity> openLogin() throws Exception {
        plugin.login(game);
        Intent intent = nextStarted(game);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup();
    }

    /**
     * Fills both fields and clicks submit; callers then wait for the outcome.
     */
    private static void submit(Activity screen, String account, String password) {
        ((EditText) screen.findViewById(ResIds.IdRes.account)).setText(account);
        ((EditText) screen.findViewById(ResIds.IdRes.password)).setText(password);
        screen.findViewById(ResIds.IdRes.submit).performClick();
    }

    @Test
    public void newDeviceRegistersThenLogsInAgain() throws Exception {
        plugin.login(game);
        Intent ask = nextStarted(game);
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        // denied: the login goes on
        Robolectric.buildActivity(PermissionActivity.class, ask).setup().get().onRequestPermissionsResult(1,
                ask.getStringArrayExtra("permissions"), new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // After the denial the plug-in goes straight on and opens the login activity, this time
        // with loginType 17.
        Intent open = nextStarted(game);
        assertEquals(17, open.getIntExtra("loginType", 0));
        ActivityController<LoginActivity> register = Robolectric.buildActivity(LoginActivity.class, open).setup();
        assertEquals("注册账号", ((TextView) register.get().findViewById(ResIds.IdRes.title)).getText().toString());
        submit(register.get(), "neo", "matrix");
        // waitTold waits until the plug-in reports to the game; the first element names the
        // callback and the second carries its user info.
        Object[] result = waitTold();
        assertEquals("loginSuccess", result[0]);
        assertTrue(((UserInfo) result[1]).isNewUser());
        assertTrue(register.get().isFinishing());
        waitFor(() -> FloatView.isAttached(game));
        // Runs the first screen through the rest of its lifecycle before a second LoginActivity is
        // opened.
        register.pause().stop().destroy();

        told.clear();
        // With both permissions granted, login opens LoginActivity directly, as openLogin asserts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = openLogin().get();
        // The account field is prefilled with the name that was just registered.
        assertEquals("neo", ((EditText) login.findViewById(ResIds.IdRes.account)).getText().toString());
        submit(login, "neo", "matrix");
        result = waitTold();
        // The returned user id must match the first account key held by the test server.
        assertEquals(((UserInfo) result[1]).getUserId(), server.accounts.keySet().iterator().next());
        assertFalse(((UserInfo) result[1]).isNewUser());
    }

    @Test
    public void emptyOrWrongPasswordIsRefusedAndClosingTellsAFailure() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // With the config request refused, login reports loginFailed to the game.
        server.refused.add("config");
        plugin.login(game);
        assertEquals("loginFailed", waitTold()[0]);
        server.refused.clear();
        told.clear();
        // Registers neo directly through AccountTask so that the wrong password below meets an
        // existing account.
        new com.tallerel.sdk.net.http.task.AccountTask(true).register("neo", "matrix", "", "");
        LoginActivity login = openLogin().get();
        login.findViewById(ResIds.IdRes.switchMode).performClick();
        submit(login, "neo", "");
        // An empty password and a wrong one each show their own toast, and neither closes the
        // screen or tells the game anything.
        waitFor(() -> "请输入密码".equals(ShadowToast.getTextOfLatestToast()));
        submit(login, "neo", "spoon");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertTrue(told.isEmpty());
        // Only closing the screen reports loginFailed.
        login.findViewById(ResIds.IdRes.close).performClick();
        assertEquals("loginFailed", waitTold()[0]);
    }
}
