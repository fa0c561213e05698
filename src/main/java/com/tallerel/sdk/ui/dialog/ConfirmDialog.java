/*
 * A themed dialog whose title, message and two buttons are set through setters before it is first
 * shown and applied once in onCreate, so setters called after that do not update the views. A
 * button is visible only when its text is non-empty. Each click dismisses first when autoDismiss
 * is set, then calls the listener if there is one.
 */
package com.tallerel.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallerel.sdk.common.util.ResIds;

/**
 * 提示对话框：标题、内容，取消（左）与确认（右）按钮，按钮有文字时才显示
 */
public class ConfirmDialog extends Dialog {
    private String titleText;
    private String message;
    private String cancelText, confirmText;
    private View.OnClickListener cancelListener, confirmListener;
    /**
     * Subclasses clear this to keep the dialog open after a button click.
     */
    protected boolean autoDismiss = true;

    public ConfirmDialog(Context context, String message) {
        super(context, ResIds.ThemeRes.dialogTheme);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResIds.LayoutRes.confirmDialog);
        TextView titleView = (TextView) findViewById(ResIds.IdRes.title);
        // A null or empty title hides the title view entirely.
        titleView.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        titleView.setText(titleText);
        TextView messageView = (TextView) findViewById(ResIds.IdRes.message);
        messageView.setText(message);
        // Lets a long message scroll inside its text view.
        messageView.setMovementMethod(new ScrollingMovementMethod());
        bindButton((Button) findViewById(ResIds.IdRes.cancelButton), cancelText, cancelListener);
        bindButton((Button) findViewById(ResIds.IdRes.confirmButton), confirmText, confirmListener);
    }

    private void bindButton(Button button, String text, final View.OnClickListener listener) {
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss runs before the listener, so the listener sees a dialog that is
                // already closing.
                if (autoDismiss) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setTitleText(String title) {
        titleText = title;
    }

    /**
     * Gives a cancel button with no listener; clicking it only dismisses, and only while
     * autoDismiss is on.
     */
    public void setCancelText(String text) {
        setNegativeButton(text, null);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        cancelText = text;
        cancelListener = listener;
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        confirmText = text;
        confirmListener = listener;
    }

    /**
     * Same as setPositiveButton.
     */
    public void setConfirmButton(String text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
    }
}
