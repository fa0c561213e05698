/*
 * Shows an activity as a centered dialog window with a transparent background, an optional title,
 * a content area and up to two buttons. Callers set the title, texts, custom view and text size
 * before onCreate runs, because onCreate reads them once while building the views. The button
 * listeners and auto-dismiss flags are read later, at click time. Content comes from
 * createContentView first and falls back to the view given to setCustomView. If the SDK context is
 * not initialized, the activity finishes at once and builds nothing.
 */
package com.tallerel.sdk.common.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallerel.framework.base.BaseMvpActivity;
import com.tallerel.framework.base.BasePresenter;
import com.tallerel.sdk.common.core.SdkContext;
import com.tallerel.sdk.common.util.DeviceUtil;
import com.tallerel.sdk.common.util.ResIds;

public abstract class BaseDialogActivity<P extends BasePresenter> extends BaseMvpActivity<P> {
    protected Context context;

    private RelativeLayout titleLayout;
    private TextView titleView;
    private LinearLayout buttonLayout;
    private Button cancelButton, confirmButton;

    private WindowManager.LayoutParams windowParams;

    private View customView;
    private String titleText;

    // 标题的对齐方式，默认居中
    private int titleGravity = Gravity.CENTER;

    private String cancelText, confirmText;
    private View.OnClickListener cancelListener, confirmListener;

    private float textSize;

    // 点击取消按钮后 dialog 是否关闭
    private boolean cancelAutoDismiss = true;
    // 点击确认按钮后 dialog 是否关闭
    private boolean confirmAutoDismiss = true;

    /**
     * Subclasses return true to lock the orientation to the one SdkContext reports. The default
     * leaves the orientation to the system.
     */
    protected boolean isFixedOrientation() {
        return false;
    }

    @Override
    protected boolean isSetStatusBarBg() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        // No layout id is supplied here, because onCreate sets the shared dialog layout itself
        // with setContentView.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without an initialized SDK, the else branch still calls super.onCreate and then finishes
        // right away, so none of the fields below are filled.
        if (SdkContext.isInitialized()) {
            if (isFixedOrientation()) {
                try {
                    int orientation = SdkContext.getOrientation();
                    // An orientation value of 1 means portrait, and any other value means
                    // landscape. If reading the value throws, the exception is swallowed and the
                    // orientation stays unlocked.
                    if (orientation == 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } catch (Exception e) {
                    // ignore
                }
            }

            // A window feature must be requested before any content is added, so this comes ahead
            // of super.onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            context = this;

            // With a transparent window background, only the layout's own drawables show around
            // the dialog.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            if (DeviceUtil.getSdkInt() >= Build.VERSION_CODES.HONEYCOMB) {
                // Touching outside the window does not close the dialog. The call is guarded
                // because setFinishOnTouchOutside exists only from Honeycomb on.
                setFinishOnTouchOutside(false);
            }
            setContentView(ResIds.LayoutRes.baseDialog);
            Window dialogWindow = getWindow();
            windowParams = dialogWindow.getAttributes();

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int parentW = dm.widthPixels;
            int parentH = dm.heightPixels;
            // The width depends on which screen side is shorter. On a 1080x1920 portrait screen,
            // 80% of 1080 gives 864 px. On a 1920x1080 landscape screen, 50% of 1920 gives 960 px.
            // The height always wraps the content.
            if (parentW < parentH) {
                windowParams.width = (int) (parentW * 0.8);
            } else {
                windowParams.width = (int) (parentW * 0.5);
            }
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(windowParams);

            titleLayout = (RelativeLayout) findViewById(ResIds.IdRes.titleLayout);
            titleView = (TextView) findViewById(ResIds.IdRes.titleView);
            cancelButton = (Button) findViewById(ResIds.IdRes.cancelButton);
            confirmButton = (Button) findViewById(ResIds.IdRes.confirmButton);
            buttonLayout = (LinearLayout) findViewById(ResIds.IdRes.buttonLayout);
            LinearLayout mainLayout = (LinearLayout) findViewById(ResIds.IdRes.mainLayout);
            // The title row is shown only when the title text is non-empty, and it uses the stored
            // gravity, which is centered by default.
            if (!TextUtils.isEmpty(titleText)) {
                titleLayout.setVisibility(View.VISIBLE);
                titleView.setText(titleText);
                titleView.setGravity(titleGravity);
            } else {
                titleLayout.setVisibility(View.GONE);
            }
            // textSize starts at 0, so button text keeps the layout's size unless a value above 1
            // was set. A set value is applied in dip units.
            if (textSize > 1) {
                cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            }

            // A non-null view from createContentView takes precedence. customView is added only
            // when the hook returns null, and nothing is added when both are null.
            View view = createContentView();
            if (view != null) {
                mainLayout.addView(view);
            } else if (customView != null) {
                mainLayout.addView(customView);
            }

            // Each button is shown only when its text is non-empty. When only the confirm text is
            // set, the confirm button gets the single-button background.
            if (!TextUtils.isEmpty(confirmText)) {
                buttonLayout.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setText(confirmText);
                // 只有确认按钮时使用单独的背景
                if (TextUtils.isEmpty(cancelText)) {
                    confirmButton.setBackgroundResource(ResIds.DrawableRes.singleButtonBg);
                }
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // finish runs before the listener, so the listener executes while the
                        // activity is already finishing. Both the flag and the listener are read
                        // at click time, so changes made after onCreate still apply.
                        if (confirmAutoDismiss) {
                            finish();
                        }
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                    }
                });
            }

            if (!TextUtils.isEmpty(cancelText)) {
                buttonLayout.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(cancelText);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cancelAutoDismiss) {
                            finish();
                        }
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                        }
                    }
                });
            }
        } else {
            super.onCreate(savedInstanceState);
            finish();
        }
    }

    /**
     * A hook that subclasses override to supply the content view. Returning null lets the view
     * from setCustomView be used instead.
     */
    protected View createContentView() {
        return null;
    }

    public void setTitleText(String title) {
        this.titleText = title;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    /**
     * The cancel button appears only if str is non-empty and this method is called before
     * onCreate. The listener is optional.
     */
    public void setCancelButton(String str, View.OnClickListener listener) {
        cancelText = str;
        cancelListener = listener;
    }

    /**
     * Changes only the confirm text and keeps any listener already set.
     */
    public void setConfirmText(String text) {
        confirmText = text;
    }

    public void setConfirmButton(String str, View.OnClickListener listener) {
        confirmListener = listener;
        confirmText = str;
    }

    public void setCancelAutoDismiss(boolean cancelAutoDismiss) {
        this.cancelAutoDismiss = cancelAutoDismiss;
    }

    public void setConfirmAutoDismiss(boolean confirmAutoDismiss) {
        this.confirmAutoDismiss = confirmAutoDismiss;
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after every finish, including the immediate one when the
        // SDK is not initialized.
        overridePendingTransition(ResIds.AnimRes.finishEnter, 0);
    }
}
