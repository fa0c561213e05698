package com.tallerel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Process;

import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.bridge.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;


/**
 * Single-player login through the plug-in, and exit.
 */
public class SingleLoginTest extends SdkTestBase {

    @Test
    public void newUniqueIdMakesANewUserAndTheSameIdLogsItInAgain() throws Exception {
        plugin.loginSingle(game, "device-1");
        Object[] first = waitTold();
        assertEquals("loginSuccess", first[0]);
        UserInfo user = (UserInfo) first[1];
        // A unique id the server has not seen creates an account and is reported as a new user.
        assertTrue(user.isNewUser());
        JSONObject account = server.accounts.get(user.getUserId());
        // The token given to the host is the login token the server stored for this account.
        assertEquals(account.getString("logintoken"), user.getToken());

        // Cleared so that waitTold waits for the second login's result instead of returning the
        // first.
        told.clear();
        plugin.loginSingle(game, "device-1");
        UserInfo again = (UserInfo) waitTold()[1];
        assertEquals(user.getUserId(), again.getUserId());
        assertFalse(again.isNewUser());
        // Logging in again with the same id reuses the account instead of creating a second one.
        assertEquals(1, server.accounts.size());
    }

    @Test
    public void emptyIdIsRefusedBeforeAnyRequest() throws Exception {
        plugin.loginSingle(game, "");
        waitFor(() -> "用户标识不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // An empty id is rejected by the plug-in itself, so the server creates no account and the
        // host is told nothing.
        assertTrue(server.accounts.isEmpty());
        assertTrue(told.isEmpty());
    }

    @Test
    public void refusedLoginTellsTheHostAFailure() throws Exception {
        // Rejecting the token path makes the login request fail.
        server.refused.add("user/token");
        plugin.loginSingle(game, "device-2");
        assertEquals("loginFailed", waitTold()[0]);
    }

    @Test
    public void exitReportsTheRoleAndEndsTheProcess() throws Exception {
        plugin.loginSingle(game, "device-3");
        waitTold();
        RoleInfo role = new RoleInfo();
        role.setRoleId("r9");
        role.setRoleLevel("30");
        plugin.exit(game, role, null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // exit shows a confirm dialog, and its positive button goes ahead with the exit.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the last report sent to the server is the role report.
        waitFor(() -> !server.reports.isEmpty()
                && server.reports.get(server.reports.size() - 1).optString("path").equals("report/role"));
        JSONObject params = server.reports.get(server.reports.size() - 1).getJSONObject("params");
        assertEquals("r9", params.getString("roleid"));
        assertEquals(com.tallerel.sdk.api.RoleInfo.TYPE_EXIT_GAME, params.getInt("type"));
        // Robolectric's process shadow records the kill instead of ending the test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
