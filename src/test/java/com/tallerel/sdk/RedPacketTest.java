/*
 * Tests the red packet page, which most tests reach through openPage: a single-player login, the
 * float view, then a click that opens a FloatWindow dialog holding the page. The text and row
 * helpers read views from the page field, which a test reassigns when it pushes another page so
 * that they read the new one. Server-side results are checked through the server's accounts,
 * packet lists and refused paths. The QR code test builds its dialog directly, with no login.
 */
package com.tallerel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvetor.sdk.bridge.UserInfo;
import com.tallerel.sdk.api.TalleRelSDK;
import com.tallerel.sdk.common.base.FloatWindow;
import com.tallerel.sdk.common.floatview.FloatView;
import com.tallerel.sdk.common.util.ResIds;
import com.tallerel.sdk.ui.dialog.ConfirmDialog;
import com.tallerel.sdk.ui.dialog.QrCodeDialog;
import com.tallerel.sdk.ui.dialog.RuleDialog;
import com.tallerel.sdk.ui.redpacket.RedPacketPageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The red packet page opened from the float view, receiving, the detail list, and the QR code dialog.
 */
public class RedPacketTest extends SdkTestBase {
    /**
     * User id from the login result, used to look up this user's account and packets on the
     * server.
     */
    private String uid;
    private FloatWindow window;
    private View page;

    /** Logs in, shows the float view and opens the page from it. */
    private void openPage() throws Exception {
        plugin.loginSingle(game, "lucky");
        // waitTold gives the last {event, data} pair; the data of a login result is the UserInfo.
        uid = ((UserInfo) waitTold()[1]).getUserId();
        TalleRelSDK.showFloatView(game);
        // The float view is attached later, so the test waits for it before looking for its view.
        waitFor(() -> FloatView.isAttached(game));
        ViewGroup content = game.findViewById(android.R.id.content);
        // Takes the last child of the content view to be the float view, so it must be the most
        // recently added one; clicking it opens the window.
        content.getChildAt(content.getChildCount() - 1).performClick();
        // The window that click opened is the latest dialog shown.
        window = (FloatWindow) ShadowDialog.getLatestDialog();
        page = window.getWindow().getDecorView();
        // The countdown only starts with this prefix once the page has loaded its data.
        waitFor(() -> text(ResIds.IdRes.countdown).startsWith("活动剩余"));
    }

    private String text(int id) {
        TextView view = page.findViewById(id);
        // A missing view gives "" rather than a NullPointerException, so waitFor conditions can
        // poll before the view exists.
        return view == null ? "" : view.getText().toString();
    }

    /** Row `row` of the tab `tab`, laid out. */
    private View row(int tab, int row) {
        // Takes the pager's child at index tab, and that child's first child as the tab's list.
        RecyclerView list = (RecyclerView) ((ViewGroup) ((ViewPager) page.findViewById(ResIds.IdRes.viewPager)).getChildAt(tab)).getChildAt(0);
        // RecyclerView creates its row views only in a layout pass, so without this measure and
        // layout getChildAt would give null; a 1000 by 2000 exact size leaves room for several
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(row);
    }

    @Test
    public void pageShowsTheUserTotalsCountdownAndTabs() throws Exception {
        openPage();
        // The nickname shown must be the one the server holds for this user.
        assertEquals(server.accounts.get(uid).getString("nickname"), text(ResIds.IdRes.nickname));
        assertEquals("0.00元", text(ResIds.IdRes.totalMoney));
        assertEquals("8888.00元", text(ResIds.IdRes.bonusPool));
        // The test expects three children in the tab indicator.
        assertEquals(3, ((ViewGroup) page.findViewById(ResIds.IdRes.indicator)).getChildCount());
        String before = text(ResIds.IdRes.countdown);
        // Passes only once the page countdown text changes, showing that it ticks.
        waitFor(() -> !text(ResIds.IdRes.countdown).equals(before));
        // the window leaves the screen and comes back: the rows go on counting down
        window.dismiss();
        window.show();
        // row() lays the list out again on each call, so the condition below reads the current row
        // view each time.
        String left = ((TextView) row(1, 0).findViewById(ResIds.IdRes.itemCountdown)).getText().toString();
        waitFor(() -> !((TextView) row(1, 0).findViewById(ResIds.IdRes.itemCountdown)).getText().toString().equals(left));

        page.findViewById(ResIds.IdRes.rule).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RuleDialog);

        // Requests to the paths in refused are rejected, so the new page's list load fails.
        server.refused.add("redpacket/list");
        // Pushes a fresh page onto the window's navigator; page is pointed at it so text() reads
        // from it.
        RedPacketPageView again = new RedPacketPageView(window, null);
        window.getNavigator().push(again);
        page = again;
        waitFor(() -> text(ResIds.IdRes.loading).equals("加载失败，请点击屏幕重试"));
        // Once the path is accepted again, clicking the loading view retries, and it becomes GONE
        // when the load succeeds.
        server.refused.clear();
        page.findViewById(ResIds.IdRes.loading).performClick();
        waitFor(() -> page.findViewById(ResIds.IdRes.loading).getVisibility() == View.GONE);
    }

    @Test
    public void receivingAReceivablePacketUpdatesItsRow() throws Exception {
        openPage();
        // Row 1 is clicked first: the single toast and the unchanged state of packet 1 asserted
        // below show that this click receives nothing.
        row(0, 1).findViewById(ResIds.IdRes.state).performClick();
        row(0, 0).findViewById(ResIds.IdRes.state).performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one toast overall, so the row 1 click showed none.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("已领取", ((TextView) row(0, 0).findViewById(ResIds.IdRes.state)).getText().toString());
        // After receipt the server holds packet 0 in state 2 and packet 1 still in state 0.
        assertEquals(2, server.redPackets.packetsOf(uid).get(0).getInt("state"));
        assertEquals(0, server.redPackets.packetsOf(uid).get(1).getInt("state"));
    }

    @Test
    public void detailButtonListsTheDetailsAndBackReturns() throws Exception {
        openPage();
        // Receives one packet first, so the detail list has an entry.
        row(0, 0).findViewById(ResIds.IdRes.state).performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(ResIds.IdRes.detail).performClick();
        // The detail button pushes a second page onto the window's navigator.
        assertEquals(2, window.getNavigator().size());
        // page is still the window's decor view, so the lookup finds the list of the pushed detail
        // page.
        RecyclerView list = page.findViewById(ResIds.IdRes.list);
        // One entry, for the single packet received above.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        ((ViewGroup) list.getParent()).findViewById(ResIds.IdRes.back).performClick();
        // Back pops the detail page, leaving only the red packet page.
        assertEquals(1, window.getNavigator().size());
    }

    @Test
    public void qrCodeDialogCopiesTheNameAndSavesTheImage() throws Exception {
        // Built directly on the game activity, with no login.
        QrCodeDialog dialog = new QrCodeDialog(game, "游戏公众号", "");
        dialog.show();
        // The name is shown wrapped in quotes, while the copy below puts it on the clipboard
        // without them.
        assertEquals("\"游戏公众号\"", ((TextView) dialog.findViewById(ResIds.IdRes.wxName)).getText().toString());
        dialog.findViewById(ResIds.IdRes.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("游戏公众号", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        View decor = dialog.getWindow().getDecorView();
        // Gives the dialog's views a non-zero size before the long click on the QR code view.
        decor.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 600, 800);
        dialog.findViewById(ResIds.IdRes.qrCode).performLongClick();
        // The long click opens a ConfirmDialog, taken as the latest dialog.
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // Write permission is granted before confirming, so the save runs with storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        confirm.findViewById(ResIds.IdRes.confirmButton).performClick();
        // String.valueOf turns a null toast text into "null", so startsWith cannot throw before
        // any toast is shown.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存二维码图片"));
        assertNotEquals("保存失败，请重试", ShadowToast.getTextOfLatestToast());
    }
}
