package com.zalrevio.module.weather.camera.utils;

/**
 * @Description: 相机权限回调
 */
public interface CameraPermissionCallback {
    /**
     * 权限授予
     */
    void onGranted();

    /**
     * 权限拒绝
     *
     * @param hasAlwaysDenied true: 拒绝且勾选"不再提示", false: 普通拒绝
     */
    void onDenied(boolean hasAlwaysDenied);
}
