/*
 * Receives the outcome of a request made through PermissionActivity: granted when all requested
 * permissions are held, denied otherwise.
 */
package com.tallerel.sdk.common.permission;

/**
 * 权限申请结果
 */
public interface PermissionCallback {

    void onPermissionGranted();

    void onPermissionDenied();
}
