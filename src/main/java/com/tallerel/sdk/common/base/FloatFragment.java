/*
 * Base for a page inside a FloatWindow. It is a FrameLayout built on the window's context, keeps
 * its window for navigation and creates its presenter during construction. The window calls
 * destroyPresenter when the page is popped or the window closes.
 */
package com.tallerel.sdk.common.base;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.tallerel.framework.base.BasePresenter;

/**
 * 悬浮窗中的一个页面
 */
public abstract class FloatFragment extends FrameLayout {
    private final FloatWindow floatWindow;
    protected BasePresenter presenter;

    public FloatFragment(FloatWindow floatWindow, Bundle bundle) {
        super(floatWindow.getContext());
        this.floatWindow = floatWindow;
        // onCreatePresenter runs inside this superclass constructor, before subclass field
        // initializers, so it must not rely on them.
        presenter = onCreatePresenter();
    }

    public abstract BasePresenter onCreatePresenter();

    public FloatWindow getFloatWindow() {
        return floatWindow;
    }

    public FloatWindow.Navigator getNavigator() {
        return floatWindow.getNavigator();
    }

    void destroyPresenter() {
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
