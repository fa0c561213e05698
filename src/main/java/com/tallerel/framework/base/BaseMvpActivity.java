/*
 * Activity base for presenter-backed screens: after the parent sets the layout, it paints the
 * status bar black unless a subclass returns false from isSetStatusBarBg.
 */
package com.tallerel.framework.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

/**
 * MVP Activity基类
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {

    /**
     * 是否设置状态栏背景色
     */
    protected boolean isSetStatusBarBg() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21 (Lollipop), so older devices skip the call.
        if (isSetStatusBarBg() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.BLACK);
        }
    }
}
