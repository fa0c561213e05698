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
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        FloatWindow window = new FloatWindow(activity);
        window.getNavigator().push(new RedPacketPageView(window, null));
        window.show();
        return window;
    }
}
