/*
 * A ConfirmDialog with a title, a message and a single confirm button; setAutoDismiss can clear
 * the inherited flag so that clicking the button leaves the dialog open.
 */
package com.tallerel.sdk.ui.dialog;

import android.content.Context;
import android.view.View;

/**
 * 带一个操作按钮的提示对话框
 */
public class ActionDialog extends ConfirmDialog {

    public ActionDialog(Context context, String title, String message, String buttonText, View.OnClickListener listener) {
        super(context, message);
        setTitleText(title);
        setPositiveButton(buttonText, listener);
    }

    /**
     * 点击按钮后是否关闭，默认关闭
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }
}
