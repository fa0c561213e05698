/*
 * Opens the red packet page in a new FloatWindow on whichever Activity currently holds the float
 * icon. It returns that window, or null when there is no such Activity or it is finishing.
 */
package com.tallerel.sdk.common.helper;

import android.app.Activity;

import com.tallerel.sdk.common.base.FloatWindow;
import com.tallerel.sdk.common.floatview.FloatView;
import com.tallerel.sdk.ui.redpacket.RedPacketPageView;

/**
 * 打开红包页面
 */
public class RedPacketNavigator {

    /**
     * 在浮标所在的Activity上打开红包页面；没有浮标时不做任何事，返回null
     */
    public static FloatWindow openRedPacketPage() {
        Activity activity = FloatView.getAttachedActivity();
        // isFinishing stops a window from being shown on an Activity that is already closing.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final FloatWindow window = new FloatWindow(activity);
        window.show();
        // 页面构造时即开始加载，而挂上窗口之前到达的结果会被丢弃：等窗口挂上后再建页面
        window.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                window.getNavigator().push(new RedPacketPageView(window, null));
            }
        });
        return window;
    }
}
