/*
 * Cashier screen: shows the order amount and purchase count from the PayInfo extra and lists the
 * pay methods as radio buttons. On submit, it stores the order and the selected method in
 * PayConfig before starting PayOrderActivity for a result. The pay_result code decides which
 * callback the game receives and whether the screen closes; back or close reports a cancel.
 */
package com.tallerel.sdk.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tallerel.framework.base.BaseActivity;
import com.tallerel.sdk.api.PayInfo;
import com.tallerel.sdk.common.core.CallbackDispatcher;
import com.tallerel.sdk.common.core.SdkConfigHolder;
import com.tallerel.sdk.common.pay.activity.PayOrderActivity;
import com.tallerel.sdk.common.pay.config.PayConfig;
import com.tallerel.sdk.common.util.DeviceUtil;
import com.tallerel.sdk.common.util.ResIds;

/**
 * 收银台：显示金额，选择支付方式后交给PayOrderActivity，把结果回调给游戏
 */
public class PayActivity extends BaseActivity {
    public static boolean isShowing = false;

    private static final int REQUEST_PAY = 1;

    private PayInfo payInfo;
    private RadioGroup payTypes;

    @Override
    protected int getLayoutResId() {
        return ResIds.LayoutRes.pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowing = true;
        // The payinfo extra must be present, since the money line reads it immediately.
        payInfo = (PayInfo) getIntent().getSerializableExtra("payinfo");
        ((TextView) findViewById(ResIds.IdRes.money)).setText(
                DeviceUtil.formatAmount(payInfo.getMoney()) + "元（数量" + payInfo.getBuyNum() + "）");
        payTypes = (RadioGroup) findViewById(ResIds.IdRes.payTypes);
        // With coin-only payment set to 1, only a balance option is offered; otherwise three
        // external methods are listed, and the first becomes the default.
        if (SdkConfigHolder.getInstance().getIsOnlyCoinPay() == 1) {
            addPayType(99999, "余额支付");
        } else {
            addPayType(2, "支付宝");
            addPayType(13, "现在支付");
            addPayType(16, "微信支付");
        }
        findViewById(ResIds.IdRes.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayConfig.setPayParams(payInfo);
                // Each button's id is its pay type, so the checked id is passed directly as the
                // type; for example, picking the third button gives 16.
                PayConfig.setPayType(payTypes.getCheckedRadioButtonId());
                PayConfig.setTarget(1);
                startActivityForResult(new Intent(PayActivity.this, PayOrderActivity.class), REQUEST_PAY);
            }
        });
        findViewById(ResIds.IdRes.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 支付方式的按钮id即支付方式，第一个默认选中
     */
    private void addPayType(int payType, String name) {
        RadioButton button = new RadioButton(this);
        button.setId(payType);
        button.setText(name);
        button.setTextColor(Color.parseColor("#212121"));
        payTypes.addView(button);
        // -1 is RadioGroup's value for no selection, so only the first button added gets checked.
        if (payTypes.getCheckedRadioButtonId() == -1) {
            payTypes.check(payType);
        }
    }

    /**
     * pay_result：1成功，2失败，3取消，4关闭（回到支付方式选择）
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, or results with no data intent, are ignored and leave the
        // screen open.
        if (requestCode != REQUEST_PAY || data == null) {
            return;
        }
        // A missing pay_result counts as 4, which returns below without finishing, so the user can
        // choose another method.
        int result = data.getIntExtra("pay_result", 4);
        if (result == 1) {
            CallbackDispatcher.notifyPaySuccess(data.getStringExtra("pay_outorderid"));
        } else if (result == 2) {
            CallbackDispatcher.notifyPayFailed(data.getStringExtra("pay_msg"));
        } else if (result == 3) {
            CallbackDispatcher.notifyPayCancel();
        } else {
            // Any code other than 1 to 3 ends up here and keeps the cashier open.
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always reports a cancel before closing, even after an earlier trip to
        // PayOrderActivity that came back with code 4.
        CallbackDispatcher.notifyPayCancel();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowing = false;
    }
}
