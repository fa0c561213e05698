/*
 * Shows a titled rule text with one confirm button whose listener is null, so clicking it only
 * closes the dialog.
 */
package com.tallerel.sdk.ui.dialog;

import android.content.Context;

/**
 * 规则说明对话框
 */
public class RuleDialog extends ConfirmDialog {

    public RuleDialog(Context context, String title, String text) {
        super(context, text);
        setTitleText(title);
        setPositiveButton("知道了", null);
    }
}
