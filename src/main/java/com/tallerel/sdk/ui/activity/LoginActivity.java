/*
 * Runs account login and registration in one screen. onCreate reads the launch extras, decides
 * whether registration needs identity fields and looks up a stored user for quick login. If a user
 * was handed in, it starts logging that user in at once. Each attempt runs on a new thread: an
 * AccountTask login or register, unless a user is already known, then a TokenTask for the game
 * login token. The outcome is posted back to the UI thread. Success stores the session, saves the
 * user, sends a box event and notifies the game; close or back reports a cancel, and the done flag
 * allows at most one of these.
 */
package com.tallerel.sdk.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tallerel.framework.base.BaseActivity;
import com.tallerel.framework.utils.ToastUtil;
import com.tallerel.sdk.common.core.CallbackDispatcher;
import com.tallerel.sdk.common.core.SdkConfigHolder;
import com.tallerel.sdk.common.core.SdkContext;
import com.tallerel.sdk.common.entity.IdConfigInfo;
import com.tallerel.sdk.common.report.BoxEventSender;
import com.tallerel.sdk.common.user.UserInfo;
import com.tallerel.sdk.common.user.UserManager;
import com.tallerel.sdk.common.user.UserSession;
import com.tallerel.sdk.common.util.LocalSettings;
import com.tallerel.sdk.common.util.ResIds;
import com.tallerel.sdk.net.http.task.AccountTask;
import com.tallerel.sdk.net.http.task.TokenTask;

/**
 * 账号密码登录与注册
 * extras: loginType 16/17 打开注册（16需实名），realname/idcard 注册用的实名信息，userinfo 直接登录该用户
 */
public class LoginActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so other code can read it without holding an
     * instance.
     */
    public static boolean isShowing = false;

    private TextView titleView, switchMode;
    private EditText account, password, realName, idCard;
    private Button submit, quickLogin;

    /**
     * The stored user offered by the quick-login button; when it is null that button stays hidden.
     */
    private UserInfo savedUser;
    private String realNameExtra, idCardExtra;
    // 注册时是否需要填写实名信息
    private boolean verify;
    private boolean registerMode;
    // 请求进行中
    private boolean requesting;
    // 已登录成功或已取消
    private boolean done;

    @Override
    protected int getLayoutResId() {
        return ResIds.LayoutRes.login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isShowing = true;
        super.onCreate(savedInstanceState);
        titleView = (TextView) findViewById(ResIds.IdRes.title);
        switchMode = (TextView) findViewById(ResIds.IdRes.switchMode);
        account = (EditText) findViewById(ResIds.IdRes.account);
        password = (EditText) findViewById(ResIds.IdRes.password);
        realName = (EditText) findViewById(ResIds.IdRes.realName);
        idCard = (EditText) findViewById(ResIds.IdRes.idCard);
        submit = (Button) findViewById(ResIds.IdRes.submit);
        quickLogin = (Button) findViewById(ResIds.IdRes.quickLogin);

        int loginType = getIntent().getIntExtra("loginType", 0);
        realNameExtra = getIntent().getStringExtra("realname");
        idCardExtra = getIntent().getStringExtra("idcard");
        // 16 and 17 force register mode with a fixed verify flag. Any other value, including the
        // default 0, starts in login mode and takes verify from the identity config, where a
        // missing config means no identity fields.
        if (loginType == 16 || loginType == 17) {
            verify = loginType == 16;
        } else {
            // 未指定时按实名配置
            IdConfigInfo idConfig = SdkConfigHolder.getInstance().getIdConfigInfo();
            verify = idConfig != null && idConfig.getVerifyType() != 0;
        }

        // When channel user auth is set to 1, the saved user is looked up by the current channel
        // id; otherwise a special stored user is used.
        if (SdkConfigHolder.getInstance().getIsChannelUserAuth() == 1) {
            savedUser = UserManager.findChannelUser(SdkContext.getChannelId());
        } else {
            savedUser = UserManager.findSpecialUser();
        }
        if (savedUser != null) {
            quickLogin.setText("进入游戏（" + savedUser.getUsername() + "）");
            account.setText(savedUser.getUsername());
        }

        findViewById(ResIds.IdRes.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        switchMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMode(!registerMode);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        quickLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(false, savedUser, null, null, null, null);
            }
        });
        // setMode runs after savedUser and verify are set because it reads both to decide the
        // visibility of the fields and the quick-login button.
        setMode(loginType == 16 || loginType == 17);

        // A handed-in user skips AccountTask and goes straight to the token exchange; the request
        // starts after all listeners are in place.
        UserInfo handedUser = (UserInfo) getIntent().getSerializableExtra("userinfo");
        if (handedUser != null) {
            request(false, handedUser, null, null, null, null);
        }
    }

    private void setMode(boolean register) {
        registerMode = register;
        // Identity fields show only in register mode when verify is true; for example, loginType
        // 17 gives register mode with them hidden.
        int fields = register && verify ? View.VISIBLE : View.GONE;
        realName.setVisibility(fields);
        idCard.setVisibility(fields);
        titleView.setText(register ? "注册账号" : "账号登录");
        submit.setText(register ? "注册" : "登录");
        switchMode.setText(register ? "返回登录" : "注册账号");
        quickLogin.setVisibility(!register && savedUser != null ? View.VISIBLE : View.GONE);
    }

    private void submit() {
        String username = account.getText().toString().trim();
        // Unlike the account, the password is not trimmed, so surrounding spaces are sent as
        // typed.
        String pwd = password.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show("请输入密码");
            return;
        }
        // Outside verified registration, the extras from IdentityCollectBeforeRegisterActivity are
        // used, and they are null when not supplied. In a plain login, register is false, so
        // AccountTask.login never receives them.
        String name = realNameExtra, id = idCardExtra;
        if (registerMode && verify) {
            name = realName.getText().toString().trim();
            id = idCard.getText().toString().trim();
            if (!IdentityCollectBeforeRegisterActivity.isIdentityFilled(name, id)) {
                return;
            }
        }
        request(registerMode, null, username, pwd, name, id);
    }

    /**
     * user不为空时直接用它换取登录令牌，否则先登录或注册
     */
    private void request(final boolean register, final UserInfo user, final String username, final String pwd,
                         final String name, final String id) {
        // Taps are ignored while a request runs. The flag is only touched on the UI thread and is
        // cleared inside the posted result runnable.
        if (requesting) {
            return;
        }
        requesting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserInfo first = user;
                String error = null;
                if (first == null) {
                    AccountTask task = register ? new AccountTask(true).register(username, pwd, name, id)
                            : new AccountTask(false).login(username, pwd);
                    // error keeps the account task's message so a failed login has something to
                    // show. A failed step leaves first null and skips the token step.
                    first = task.isSuccess() ? task.getResult() : null;
                    error = task.getMessage();
                }
                UserInfo result = null;
                if (first != null) {
                    TokenTask tokenTask = new TokenTask().request(first.getUsername(), first.getToken(), first.getUid());
                    result = tokenTask.isSuccess() ? tokenTask.getResult() : null;
                    // The token task's message replaces the earlier one, so the toast reflects the
                    // last step that ran.
                    error = tokenTask.getMessage();
                }
                final UserInfo firstUser = first, tokenUser = result;
                final String message = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requesting = false;
                        // A failure at either step only shows a toast and keeps the screen open
                        // for another try; the game is not notified.
                        if (tokenUser == null) {
                            ToastUtil.show(message);
                        } else {
                            onLoginSuccess(register, firstUser, tokenUser);
                        }
                    }
                });
            }
        }).start();
    }

    private void onLoginSuccess(boolean register, UserInfo firstUser, UserInfo tokenUser) {
        // Prevents reporting success after a cancel, or reporting it twice.
        if (done) {
            return;
        }
        done = true;
        UserSession.setUserInfo(tokenUser);
        UserManager.saveUser(tokenUser);
        LocalSettings.getInstance().setLoggedOut(false);
        if (register) {
            BoxEventSender.sendRegisterEvent(true);
        } else {
            BoxEventSender.sendLoginEvent(true);
        }
        // isAppReg comes from the first user, taken from AccountTask or handed in, while the uid
        // and login token come from the token response.
        CallbackDispatcher.notifyLoginSuccess(tokenUser.getUid(), tokenUser.getLoginToken(), firstUser.getIsAppReg());
        finish();
    }

    private void cancel() {
        // Notifies only if no outcome has been reported yet, but always closes the screen.
        if (!done) {
            done = true;
            CallbackDispatcher.notifyLoginFailed("取消登录");
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowing = false;
    }
}
