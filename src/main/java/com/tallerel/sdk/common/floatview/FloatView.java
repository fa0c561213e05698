/*
 * Adds a 48dp icon to the top-left of an Activity's content view; tapping it asks
 * RedPacketNavigator to open the red packet page. A static field records the Activity that
 * attached most recently, and RedPacketNavigator reads it back through getAttachedActivity. attach
 * sets that field, and detach clears it only while it still points to this instance's Activity.
 */
package com.tallerel.sdk.common.floatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tallerel.sdk.common.helper.RedPacketNavigator;
import com.tallerel.sdk.common.util.DeviceUtil;
import com.tallerel.sdk.common.util.ResIds;

/**
 * 浮标：挂在Activity内容区左上角的小图标，点击打开红包页面
 */
public class FloatView {
    /**
     * Shared by all instances. A later attach on another FloatView overwrites it.
     */
    private static Activity sActivity;

    private final Activity activity;
    private ImageView iconView;

    public FloatView(Activity activity) {
        this.activity = activity;
    }

    public void attach() {
        // A second attach on the same instance returns here, so only one icon is added.
        if (iconView != null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        iconView = new ImageView(activity);
        iconView.setImageResource(ResIds.DrawableRes.floatIcon);
        iconView.setContentDescription("红包");
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPacketNavigator.openRedPacketPage();
            }
        });
        int size = DeviceUtil.dpToPx(48);
        // dpToPx rounds to whole pixels, so at density 3.0 the icon is 144px square.
        content.addView(iconView, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT));
        sActivity = activity;
    }

    public void detach() {
        if (iconView != null && iconView.getParent() != null) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
        // Another FloatView may have attached later and replaced the static Activity. Clearing it
        // only when it matches keeps that other Activity reachable.
        if (sActivity == activity) {
            sActivity = null;
        }
    }

    public static boolean isAttached(Activity activity) {
        return activity != null && sActivity == activity;
    }

    /**
     * 浮标所在的Activity，没有时为null
     */
    public static Activity getAttachedActivity() {
        return sActivity;
    }
}
