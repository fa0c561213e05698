/*
 * Creates the payment order on the server. start posts a background message after 300 ms, and the
 * background handler, between show and hide progress messages, builds a PayOrder request from
 * UserSession, SdkContext and PayConfig. It stores the returned out-order id in PayConfig and then
 * posts either the order, or its error code and message, to the UI side, which hands them to
 * OrderView. On success it also saves the order's ispayreport value in SdkContext.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.os.Message;

import com.tallerel.framework.base.BaseWorkerPresenter;
import com.tallerel.sdk.common.core.SdkContext;
import com.tallerel.sdk.common.pay.config.PayConfig;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.net.protocol.task.PayOrder;

import java.util.UUID;

import org.json.JSONObject;

public class OrderPresenter extends BaseWorkerPresenter<OrderPresenter.OrderView> {
    private final int MSG_START_BG = 16, MSG_UI_SHOW = 32, MSG_UI_HIDE = 34,
    		MSG_ORDER_OK = 35, MSG_ORDER_FAIL = 36;

    public OrderPresenter(OrderView view) {
        super(view);
    }

    public void start() {
        sendEmptyBackgroundMessageDelayed(MSG_START_BG, 300);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        if (msg.what == MSG_START_BG) {
            sendEmptyUiMessage(MSG_UI_SHOW);
            // The returned PayOrder is checked right away, so request has already produced its
            // result when it returns.
            PayOrder task = buildOrderTask();
            sendEmptyUiMessage(MSG_UI_HIDE);
            //记录支付用的单号，便于支付结果回调时使用
            String outOrderId = task.getOutOrderId();
            // The id is stored whether or not the order succeeded, so the pay_outorderid extra of
            // the finished activity always comes from this attempt.
            PayConfig.setOutOrderId(outOrderId);
            if (task.isSuccess()) {
            	Message uimsg = obtainUiMessage();
            	uimsg.what = MSG_ORDER_OK;
            	uimsg.obj = task;
            	uimsg.sendToTarget();
                // A missing or malformed extra JSON only prints the exception and leaves the pay
                // report value unchanged; optInt gives 0 when the key is absent.
                try {
                    JSONObject extraObj = new JSONObject(task.getExtraJson());
                    int report = extraObj.optInt("ispayreport");
                    SdkContext.setPayReport(report);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
            	Message uimsg = obtainUiMessage();
            	uimsg.what = MSG_ORDER_FAIL;
            	uimsg.obj = task.getErrorMsg();
            	// The error code travels in arg1 and the message in obj; the UI side uses the
            	// default "下单失败" text when obj is not a String, including null.
            	uimsg.arg1 = task.getErrorCode();
                uimsg.sendToTarget();
            }
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
	        case MSG_UI_SHOW:
	            mView.showProgress();
	            break;
	        case MSG_UI_HIDE:
	            mView.hideProgress();
	            break;
	        case MSG_ORDER_OK:
	        	mView.onOrderCreated((PayOrder) msg.obj);
	        	break;
	        case MSG_ORDER_FAIL:
        		String errorMsg = "下单失败";
        		if (msg.obj != null && msg.obj instanceof String) {
        			errorMsg = (String) msg.obj;
        		}
        		mView.onOrderFailed(msg.arg1, errorMsg);
        		break;
        }
    }

    private PayOrder buildOrderTask() {
        String userid = UserSession.getUserId();
        String username = UserSession.getUsername();
        long appid = SdkContext.getAppId();
        int paytype = PayConfig.getPayType();
        int target = PayConfig.getTarget();
        int money = PayConfig.getPayParams().getMoney();
        String cpOrderId;
        // Target 1 sends the game's own order id; any other target gets a fresh random UUID, so
        // each request carries a distinct client order id.
        if (target == 1) {
            cpOrderId = PayConfig.getPayParams().getOrderId();
        } else {
            cpOrderId = UUID.randomUUID().toString();
        }
        String serverid = PayConfig.getPayParams().getServerId();
        String servername = PayConfig.getPayParams().getServerName();
        String coupon = PayConfig.getPayParams().getCoupon();
        String roleId = PayConfig.getPayParams().getRoleId();
        String roleName = PayConfig.getPayParams().getRoleName();
        String rolelevel = PayConfig.getPayParams().getRoleLevel();
        String ext = PayConfig.getPayParams().getExt();

        // Arguments follow PayOrder.request's parameter order, not the order they are read in;
        // roleId, roleName and coupon in particular are swapped relative to the reads above.
        return new PayOrder().request(username, appid, paytype, target, money, cpOrderId, serverid,
                roleId, roleName, coupon, ext, userid, servername, rolelevel);
    }

    public interface OrderView {
        void showProgress();

        void hideProgress();
        
        void onOrderCreated(PayOrder task);

        void onOrderFailed(int responseCode, String errorMsg);
    }
}
