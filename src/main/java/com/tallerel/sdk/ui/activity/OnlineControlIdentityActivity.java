/*
 * Shows an anti-addiction dialog with a server-supplied tip. When key_fcm_type is 1, it also shows
 * name and ID fields and a submit button. The button sends them through IdentityTask on a
 * background thread and closes the dialog only after success. Any other type, including the
 * default 2 for a missing extra, hides the fields and shows a plain acknowledge button.
 */
package com.tallerel.sdk.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tallerel.framework.base.BasePresenter;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.base.BaseDialogActivity;
import com.tallerel.sdk.common.util.ResIds;
import com.tallerel.sdk.net.http.task.IdentityTask;

/**
 * 防沉迷提示：key_fcm_type 1 需填写实名信息认证，2 仅提示；key_fcm_tip 为服务端的提示
 */
public class OnlineControlIdentityActivity extends BaseDialogActivity<BasePresenter> {
    private int type;
    private EditText realName, idCard;
    private boolean requesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("key_fcm_type", 2);
        setTitleText("防沉迷提示");
        if (type == 1) {
            // Keeps the dialog open on confirm so that a validation prompt or a failed request
            // leaves the form visible; only a successful response calls finish.
            setConfirmAutoDismiss(false);
            setConfirmButton("提交", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
        } else {
            setConfirmButton("知道了", null);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(this).inflate(ResIds.LayoutRes.identityForm, null);
        ((TextView) view.findViewById(ResIds.IdRes.message)).setText(getIntent().getStringExtra("key_fcm_tip"));
        realName = (EditText) view.findViewById(ResIds.IdRes.realName);
        idCard = (EditText) view.findViewById(ResIds.IdRes.idCard);
        if (type != 1) {
            realName.setVisibility(View.GONE);
            idCard.setVisibility(View.GONE);
        }
        return view;
    }

    private void submit() {
        final String name = realName.getText().toString().trim();
        final String id = idCard.getText().toString().trim();
        if (!IdentityCollectBeforeRegisterActivity.isIdentityFilled(name, id)) {
            return;
        }
        // Checked after validation, so an empty field still shows its prompt during a request,
        // while a second tap cannot start a parallel submission.
        if (requesting) {
            return;
        }
        requesting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final IdentityTask task = new IdentityTask().request(name, id);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requesting = false;
                        if (task.isSuccess()) {
                            ToastUtil.show("实名认证成功");
                            finish();
                        } else {
                            // On failure the server message is shown and the fields keep their
                            // text for a retry.
                            ToastUtil.show(task.getMessage());
                        }
                    }
                });
            }
        }).start();
    }
}
