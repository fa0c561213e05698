/*
 * Checks whether the calling process or the app itself holds WRITE_EXTERNAL_STORAGE, using the
 * context from SdkContext.
 */
package com.tallerel.sdk.common.util;

import android.Manifest;
import android.content.pm.PackageManager;

import com.tallerel.sdk.common.core.SdkContext;

public class PermissionUtil {

    public static boolean hasStoragePermission() {
        return SdkContext.getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
