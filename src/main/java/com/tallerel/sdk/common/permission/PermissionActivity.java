/*
 * Requests runtime permissions through a separate Activity and reports the outcome to a
 * PermissionCallback. request first checks each permission. If all are held, or the device is
 * below API 23, it calls back granted at once. Otherwise it stores the callback in a static field
 * and starts this Activity. onCreate asks the system, and onRequestPermissionsResult takes and
 * clears the callback, finishes, then reports.
 */
package com.tallerel.sdk.common.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.tallerel.framework.utils.ToastUtil;

/**
 * 透明Activity：申请权限并回调结果
 */
public class PermissionActivity extends Activity {
    /**
     * Only one pending callback is kept; a new request overwrites one still waiting.
     */
    private static PermissionCallback sCallback;

    /**
     * @param showDeniedTip 被拒绝时是否提示
     */
    public static void request(Activity activity, String[] permissions, boolean showDeniedTip, PermissionCallback callback) {
        boolean granted = true;
        for (String permission : permissions) {
            // The &= keeps granted true only if every permission is granted. An empty array leaves
            // it true.
            granted &= activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onPermissionGranted();
            return;
        }
        sCallback = callback;
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra("permissions", permissions);
        intent.putExtra("showDeniedTip", showDeniedTip);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 1 is not checked in onRequestPermissionsResult.
        requestPermissions(getIntent().getStringArrayExtra("permissions"), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = true;
        // granted stays true only when every entry is PERMISSION_GRANTED; an empty array also
        // leaves it true.
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        PermissionCallback callback = sCallback;
        // Cleared before calling back, so a later request does not find this callback.
        sCallback = null;
        finish();
        // Null when this Activity was started without going through request.
        if (callback == null) {
            return;
        }
        if (granted) {
            callback.onPermissionGranted();
        } else {
            // The tip flag travels in the Intent, so it is read from the same launch that asked
            // for the permissions.
            if (getIntent().getBooleanExtra("showDeniedTip", false)) {
                ToastUtil.show("未授予所需权限");
            }
            callback.onPermissionDenied();
        }
    }
}
