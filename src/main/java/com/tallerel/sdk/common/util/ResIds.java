/*
 * Holds resource ids as static int fields, grouped by resource type. init fills every public field
 * by reflection, looking up a resource whose name is built from the field name in the host app's
 * package. Until init runs every field is 0. A name with no matching resource also gets 0, because
 * getIdentifier returns 0 when nothing is found.
 */
package com.tallerel.sdk.common.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 资源ID：按字段名从宿主应用的包中查找，字段名baseDialog对应资源名tallerel_base_dialog
 */
public class ResIds {

    public static class LayoutRes {
        public static int baseDialog, qrCodeDialog, redPacketDetail, redPacketPage, redPaperItem, redPaperListItem,
                confirmDialog, identityForm, login, pay;
    }

    public static class IdRes {
        public static int titleLayout, titleView, cancelButton, confirmButton, buttonLayout, mainLayout,
                title, wxName, copy, close, qrCode, back, avatar, nickname, bonusPool, totalMoney, countdown,
                rule, detail, loading, indicator, viewPager, itemCountdown, list, icon, describe, state, message,
                account, password, realName, idCard, submit, switchMode, quickLogin, money, payTypes;
    }

    public static class DrawableRes {
        public static int singleButtonBg, qrCodeDefault, avatarDefault, floatIcon;
    }

    public static class AnimRes {
        public static int finishEnter;
    }

    public static class ThemeRes {
        public static int dialogTheme;
    }

    public static void init(Context context) {
        fill(context, LayoutRes.class, "layout");
        fill(context, IdRes.class, "id");
        fill(context, DrawableRes.class, "drawable");
        fill(context, AnimRes.class, "anim");
        // Themes are style resources, so ThemeRes fields are looked up under the type style.
        fill(context, ThemeRes.class, "style");
    }

    private static void fill(Context context, Class<?> cls, String type) {
        // getFields lists only public fields, and every id here is public static.
        for (Field field : cls.getFields()) {
            // Each capital letter gets an underscore before it, and the whole name is lower-cased:
            // qrCodeDialog becomes tallerel_qr_code_dialog.
            String name = "tallerel_" + field.getName().replaceAll("([A-Z])", "_$1").toLowerCase();
            try {
                // The null target works because the fields are static.
                field.setInt(null, context.getResources().getIdentifier(name, type, context.getPackageName()));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
