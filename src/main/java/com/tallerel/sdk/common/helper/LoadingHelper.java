/*
 * Drives one view through three states: shown with a loading text, shown with an error text that
 * retries on tap, and gone. The text is only set when the view is a TextView; otherwise only
 * visibility and click handling change.
 */
package com.tallerel.sdk.common.helper;

import android.view.View;
import android.widget.TextView;

/**
 * 加载提示：加载中、失败（点击重试）与隐藏
 */
public class LoadingHelper {
    private final View loadingView;

    public LoadingHelper(View loadingView) {
        this.loadingView = loadingView;
    }

    public void showLoading(String text) {
        show(text);
        // Drops any retry listener left by showError, so a tap during loading does nothing.
        loadingView.setOnClickListener(null);
        loadingView.setClickable(true);// 挡住下面的内容
    }

    public void hideLoading() {
        loadingView.setOnClickListener(null);
        loadingView.setVisibility(View.GONE);
    }

    public void showError(String text, final View.OnClickListener retry) {
        show(text);
        // A null retry leaves the error shown with no tap action.
        loadingView.setOnClickListener(retry);
    }

    private void show(String text) {
        if (loadingView instanceof TextView) {
            ((TextView) loadingView).setText(text);
        }
        loadingView.setVisibility(View.VISIBLE);
    }
}
