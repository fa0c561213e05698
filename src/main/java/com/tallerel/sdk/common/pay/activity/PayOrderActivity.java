/*
 * Runs one payment on a transparent, title-less full-screen window. When created it either starts
 * ImmediatePayPresenter (pay type 99999) or asks OrderPresenter to create a server order. On
 * success, onOrderCreated picks a channel presenter from the returned pay type and starts it. Both
 * presenters report back through the PayView and OrderView methods, which show or hide one shared
 * progress dialog and end in finishWithResult. That method packs result code 1 success, 2 failure,
 * 3 cancel or 4 closed into the result intent, together with the message and the order id and pay
 * type read from the static PayConfig.
 */
package com.tallerel.sdk.common.pay.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tallerel.framework.base.BaseActivity;
import com.tallerel.sdk.common.core.SdkConfigHolder;
import com.tallerel.sdk.common.core.SdkContext;
import com.tallerel.sdk.common.entity.ServiceInfo;
import com.tallerel.sdk.common.pay.config.PayConfig;
import com.tallerel.sdk.common.pay.presenter.AlipayPresenter;
import com.tallerel.sdk.common.pay.presenter.BasePayPresenter;
import com.tallerel.sdk.common.pay.presenter.ImmediatePayPresenter;
import com.tallerel.sdk.common.pay.presenter.IpaynowPresenter;
import com.tallerel.sdk.common.pay.presenter.OrderPresenter;
import com.tallerel.sdk.common.pay.presenter.WeiXinPluginPresenter;
import com.tallerel.sdk.common.report.BoxEventSender;
import com.tallerel.sdk.common.util.CommonUtil;
import com.tallerel.sdk.net.protocol.task.PayOrder;
import com.tallerel.sdk.ui.activity.OnlineControlIdentityActivity;
import com.tallerel.sdk.ui.dialog.ConfirmDialog;

public class PayOrderActivity extends BaseActivity implements BasePayPresenter.PayView, OrderPresenter.OrderView {

    /**
     * Static flag reset to false in onDestroy; nothing in this class sets it to true.
     */
    public static boolean isPaying = false;

    private OrderPresenter mOrderPresenter;
    /**
     * Channel presenter chosen in onOrderCreated; it stays null until an order exists, so activity
     * results before that are not forwarded.
     */
    private BasePayPresenter mPayPresenter;
    private ImmediatePayPresenter mImmediatePresenter;

    /**
     * Filled from SdkConfigHolder's service info and left null when there is none; contactListener
     * copies both values to the clipboard.
     */
    private String mServiceAccount;
    private String mServiceContact;

    private ProgressDialog mProgress;

    /**
     * Time of the last back press on the progress dialog that did not cancel; a second press
     * within 1000 ms of it cancels the payment.
     */
    private long lastBackPressTime = 0;

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * Only codes 1 and 2 send a purchase event (success true or false) with the real money in
     * PayConfig; codes 3 and 4 send none. The activity result is always RESULT_OK, so callers must
     * read the pay_result extra for the outcome. A null msg becomes "unknown msg".
     */
    protected void finishWithResult(int resultCode, String msg) {
        Log.d("tallerel", "---IPayNow,setResultAndFinish，resultCode" + resultCode + ",msg=" + msg);
        int money = PayConfig.getPayParams().getRealMoney();
        if (resultCode == 1) {
            BoxEventSender.sendPurchaseEvent(PayConfig.getPayType(), true, money);
        } else if (resultCode == 2) {
            BoxEventSender.sendPurchaseEvent(PayConfig.getPayType(), false, money);
        }
        if (msg == null) msg = "unknown msg";
        Intent result = new Intent();
        result.putExtra("pay_result", resultCode);
        result.putExtra("pay_msg", msg);
        result.putExtra("pay_outorderid", PayConfig.getOutOrderId());
        result.putExtra("pay_type", PayConfig.getPayType());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Placed before super.onCreate because a window feature must be requested before any
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // setFinishOnTouchOutside exists only from API 11; turning it off keeps a touch
            // outside the window from closing the screen without a result.
            setFinishOnTouchOutside(false);
        }
        ServiceInfo serviceInfo = SdkConfigHolder.getInstance().getServiceInfo();
        if (serviceInfo != null) {
            mServiceAccount = serviceInfo.getServiceAccount();
            mServiceContact = serviceInfo.getServiceContact();
        }
        // The dialog is built before any presenter starts so their first showProgress call finds
        // it.
        setupProgressDialog();
        mOrderPresenter = new OrderPresenter(this);
        mImmediatePresenter = new ImmediatePayPresenter(this, this);
        // Pay type 99999 skips server order creation and marks the pay report as -1; every other
        // type goes through OrderPresenter, which answers with onOrderCreated or onOrderFailed.
        if (PayConfig.getPayType() == 99999) {
            SdkContext.setPayReport(-1);
            mImmediatePresenter.start();
        } else {
            mOrderPresenter.start();
        }
    }

    private void setupProgressDialog() {
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请稍候...");
        // Neither touch nor the dialog's default back handling can dismiss it; back is handled
        // only by the key listener below.
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.setCancelable(false);
        mProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent
                        .getAction() == KeyEvent.ACTION_DOWN) {
                    // Example: presses at 0 ms and 700 ms cancel with code 2, while presses at 0
                    // ms and 1500 ms only restart the timer. Returning true consumes every back
                    // key-down, so the dialog never closes on its own.
                    if (System.currentTimeMillis() - lastBackPressTime > 1000) {
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        finishWithResult(2, "支付已取消（如果已调出支付界面，请不要支付以免出现掉单的情况~）");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPaying = false;
        // Dismissed here so the dialog window is not left attached to the destroyed activity.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPayPresenter != null) {
            // The base presenter ignores activity results; only a channel that overrides
            // onActivityResult acts on them.
            mPayPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showProgress() {
        // The isShowing guards make repeated show or hide calls harmless, since the order step and
        // the channel step both send them.
        if (mProgress != null && !mProgress.isShowing()) {
            mProgress.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    @Override
    public void onPaySuccess() {
        finishWithResult(1, "支付成功");
    }

    @Override
    public void onPayFailed(String errorMsg) {
        finishWithResult(2, errorMsg);
    }

    @Override
    public void onPayCancel() {
        finishWithResult(3, "支付取消");
    }

    @Override
    public void onPayClosed() {
        // A null message is turned into "unknown msg" by finishWithResult, and no purchase event
        // is sent for code 4.
        finishWithResult(4, null);
    }

    @Override
    public void onOrderCreated(PayOrder task) {
        // The server's real money replaces the stored amount before the checkout event, so later
        // purchase events use it too; the server's pay type also replaces the configured one and
        // is returned in the result extras.
        PayConfig.getPayParams().setRealMoney(task.getRealMoney());
        BoxEventSender.sendCheckoutEvent(true, PayConfig.getPayParams().getRealMoney());
        int payType = task.getPayType();
        PayConfig.setPayType(payType);
        // Type 2 uses Alipay, 12 and 13 use Ipaynow, and 16 and 20 use the WeChat plugin; any
        // other type leaves mPayPresenter null and finishes with code 2.
        if (payType == 2) {
            mPayPresenter = new AlipayPresenter(this, this, task);
        } else if (payType == 13 || payType == 12) {
            mPayPresenter = new IpaynowPresenter(this, this, task);
        } else if (payType == 20 || payType == 16) {
            mPayPresenter = new WeiXinPluginPresenter(this, this, task);
        }
        if (mPayPresenter != null) {
            mPayPresenter.start();
        } else {
            finishWithResult(2, "支付失败(unknow paytype)");
        }
    }

    @Override
    public void onOrderFailed(int responseCode, String errorMsg) {
        // 200018 and 200019 open the identity screen with fcm type 2 or 1 and the server message,
        // then close with code 4. 200017 shows a dialog whose two buttons both close with code 4.
        // Any other code fails with code 2.
        if (responseCode == 200018 || responseCode == 200019) {
            Intent intent = new Intent(this, OnlineControlIdentityActivity.class);
            intent.putExtra("key_fcm_type", responseCode == 200018 ? 2 : 1);
            intent.putExtra("key_fcm_tip", errorMsg);
            startActivity(intent);
            finishWithResult(4, null);
        } else if (responseCode == 200017) {
            ConfirmDialog dlg = new ConfirmDialog(this, errorMsg);
            dlg.setNegativeButton("关闭", closeListener);
            dlg.setPositiveButton("联系客服", contactListener);
            dlg.show();
        } else {
            finishWithResult(2, errorMsg);
            // Still runs after finishWithResult because finish() does not stop this method; it
            // reports the requested money, since no real money was returned.
            BoxEventSender.sendCheckoutEvent(false, PayConfig.getPayParams().getMoney());
        }
    }

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishWithResult(4, null);
        }
    };

    private View.OnClickListener contactListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Copies the service account and contact before closing, so the user can paste them
            // after the screen is gone.
            CommonUtil.copyToClipboard(mServiceAccount, mServiceContact);
            finishWithResult(4, null);
        }
    };

}
