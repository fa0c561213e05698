/*
 * Full-screen translucent dialog that hosts a stack of FloatFragment pages in one FrameLayout.
 * Navigator.push hides the current top page and adds the new one above it. back removes the top
 * page, destroys its presenter and shows the page below, and closes the window when one page or
 * none remains. The back key is routed to Navigator.back.
 */
package com.tallerel.sdk.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏悬浮窗：一个Dialog，页面（FloatFragment）按栈叠放，只显示栈顶的页面
 */
public class FloatWindow extends Dialog {
    private final FrameLayout container;
    private final List<FloatFragment> pages = new ArrayList<>();
    private final Navigator navigator = new Navigator();

    public FloatWindow(Activity activity) {
        // The translucent no-title theme lets the activity show through wherever the pages leave
        // it uncovered.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        container = new FrameLayout(getContext());
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Navigator getNavigator() {
        return navigator;
    }

    /**
     * 关闭窗口并销毁所有页面的presenter
     */
    public void close() {
        // The dialog is dismissed first, then every page's presenter is destroyed and the stack
        // and container are emptied.
        dismiss();
        for (FloatFragment page : pages) {
            page.destroyPresenter();
        }
        pages.clear();
        container.removeAllViews();
    }

    @Override
    public void onBackPressed() {
        navigator.back();
    }

    /**
     * 页面导航：push压入新页面，back退出栈顶页面
     */
    public class Navigator {

        public void push(FloatFragment page) {
            if (!pages.isEmpty()) {
                // Hidden pages stay attached as GONE, so their views and presenters survive until
                // they are popped.
                pages.get(pages.size() - 1).setVisibility(android.view.View.GONE);
            }
            pages.add(page);
            container.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }

        /**
         * 退出栈顶页面；是最后一个页面时关闭窗口
         */
        public void back() {
            // Covers an empty stack too: with zero or one page, back closes the whole window.
            if (pages.size() <= 1) {
                close();
                return;
            }
            FloatFragment top = pages.remove(pages.size() - 1);
            container.removeView(top);
            top.destroyPresenter();
            pages.get(pages.size() - 1).setVisibility(android.view.View.VISIBLE);
        }

        public int size() {
            return pages.size();
        }
    }
}
