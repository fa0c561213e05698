/*
 * Shows a dialog asking for a real name and ID number before registration. Once both trimmed
 * fields are non-empty, it opens LoginActivity with loginType 17 and the two values, then closes
 * itself. Cancelling or pressing back reports a failed login instead. isIdentityFilled is also
 * used by LoginActivity and OnlineControlIdentityActivity.
 */
package com.tallerel.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.base.BaseDialogActivity;
import com.tallerel.sdk.common.core.CallbackDispatcher;
import com.tallerel.sdk.common.util.ResIds;

/**
 * 注册前收集实名信息，然后打开注册页面
 */
public class IdentityCollectBeforeRegisterActivity extends BaseDialogActivity<BasePresenter> {
    private EditText realName, idCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitleText("实名认证");
        // Keeps the dialog open on confirm so a failed check leaves the user on the form; next()
        // finishes only after launching LoginActivity.
        setConfirmAutoDismiss(false);
        setConfirmButton("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallbackDispatcher.notifyLoginFailed("取消登录");
            }
        });
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(this).inflate(ResIds.LayoutRes.identityForm, null);
        ((TextView) view.findViewById(ResIds.IdRes.message)).setText("根据国家规定，注册前请填写实名信息");
        realName = (EditText) view.findViewById(ResIds.IdRes.realName);
        idCard = (EditText) view.findViewById(ResIds.IdRes.idCard);
        return view;
    }

    /**
     * 姓名与身份证号都已填写；未填时提示
     */
    static boolean isIdentityFilled(String name, String id) {
        // The name is checked first, so when both fields are empty only the name prompt appears.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入真实姓名");
            return false;
        }
        if (TextUtils.isEmpty(id)) {
            ToastUtil.show("请输入身份证号");
            return false;
        }
        return true;
    }

    private void next() {
        String name = realName.getText().toString().trim();
        String id = idCard.getText().toString().trim();
        if (!isIdentityFilled(name, id)) {
            return;
        }
        Intent intent = new Intent(this, LoginActivity.class);
        // 17 opens LoginActivity in register mode with its own identity fields hidden, since these
        // extras already carry the values the register request will use.
        intent.putExtra("loginType", 17);
        intent.putExtra("realname", name);
        intent.putExtra("idcard", id);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // 返回键与取消相同
        CallbackDispatcher.notifyLoginFailed("取消登录");
        finish();
    }
}
