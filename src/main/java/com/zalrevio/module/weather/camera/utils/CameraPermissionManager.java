/*
 * Requests the camera runtime permission from a Fragment and routes the result back to the
 * caller's callback. requestCameraPermission reports success at once when the permission is
 * already held. Otherwise it stores the callback under a fresh request code, shows a
 * PermissionRequestHelper for the given type and asks the system. The Fragment must pass its
 * onRequestPermissionsResult into this class, which removes the callback by code, dismisses the
 * helper and reports the outcome. A denial the system will no longer prompt for also opens a hint
 * dialog pointing to the app settings. All state is static and shared by every caller.
 */
package com.zalrevio.module.weather.camera.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DialogUtil;
import com.zalrevio.module.settings.SystemPermissionSettingActivity;
import com.zalrevio.module.weather.camera.dialog.CameraHintDialog;
import com.zalrevio.sdkmanager.permission.PermissionRequestHelper;
import com.zalrevio.sdkmanager.permission.PermissionType;
import com.zalrevio.utils.AppPermissionSettings;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description: 相机权限管理工具类
 */
public class CameraPermissionManager {

    /**
     * Each request takes the next code, so the first is 3000 and the second 3001, keeping
     * callbacks from different requests apart.
     */
    private static final AtomicInteger requestCodeCounter = new AtomicInteger(3000);
    /**
     * Holds the helper shown by the most recent request; a new request replaces this reference,
     * and the result handler dismisses and clears it.
     */
    private static PermissionRequestHelper permissionHelper;
    /**
     * Callbacks keyed by request code, removed when their result arrives, so each is invoked for
     * at most one result.
     */
    private static final Map<Integer, CameraPermissionCallback> pendingCallbacks = new HashMap<>();

    /**
     * 清空挂起的权限回调
     */
    public static void clearPendingCallbacks() {
        if (pendingCallbacks != null) {
            pendingCallbacks.clear();
        }
    }

    /**
     * 检查是否已有相机权限
     *
     * @return true: 已授权, false: 未授权
     */
    public static boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(AppContextHolder.getContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 处理权限请求结果（需在 Fragment.onRequestPermissionsResult 中调用）
     *
     * @param fragment      当前 Fragment
     * @param requestCode   请求码
     * @param grantResults  授权结果数组
     */
    public static void onRequestPermissionsResult(@NonNull Fragment fragment, int requestCode, @NonNull int[] grantResults) {
        // Removing rather than reading means a repeated result for the same code finds nothing and
        // returns here.
        CameraPermissionCallback callback = pendingCallbacks.remove(requestCode);
        if (callback == null) {
            return;
        }

        Activity activity = fragment.getActivity();
        // When the host Activity is gone, no callback is invoked and only the helper is dismissed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // 清理工具类
            if (permissionHelper != null) {
                permissionHelper.dismiss();
                permissionHelper = null;
            }
            return;
        }

        // An empty results array, which the system delivers when the request is interrupted,
        // counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
            // 清理工具类
            if (permissionHelper != null) {
                permissionHelper.dismiss();
                permissionHelper = null;
            }
        } else {
            // 判断是否勾选了"不再提示"
            boolean hasAlwaysDenied = !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA);
            // shouldShowRequestPermissionRationale returning false right after a denial means the
            // system will not show its dialog again, so the denial is reported as permanent.
            callback.onDenied(hasAlwaysDenied);
            if (hasAlwaysDenied) {
                // After onDenied(true), cancelling the hint dialog calls onDenied(false), so one
                // request can produce two denials.
                handlePermanentDenial(new WeakReference<>(activity), callback);
            }
            // 清理工具类
            if (permissionHelper != null) {
                permissionHelper.dismiss();
                permissionHelper = null;
            }
        }
    }

    /**
     * 请求相机权限
     *
     * @param fragment      当前 Fragment
     * @param callback      权限回调
     * @param permissionType 权限类型
     */
    public static void requestCameraPermission(Fragment fragment,
                                               CameraPermissionCallback callback,
                                               PermissionType permissionType) {
        // Before API 23 the camera permission is granted at install time, so there is nothing to
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        if (hasCameraPermission()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        if (fragment == null) {
            return;
        }

        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        int requestCode = requestCodeCounter.getAndIncrement();
        // The callback is stored before the system request because the result arrives later
        // through onRequestPermissionsResult, which looks it up by this code.
        pendingCallbacks.put(requestCode, callback);

        permissionHelper = new PermissionRequestHelper(activity);
        permissionHelper.show(permissionType);

        fragment.requestPermissions(
                new String[]{Manifest.permission.CAMERA},
                requestCode
        );
    }

    private static void handlePermanentDenial(WeakReference<Activity> activityRef,
                                              CameraPermissionCallback callback) {
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        // Whether the weakly held Activity is still usable is decided by the liveness check in
        // showPermissionHintDialog.
        showPermissionHintDialog(activity, callback);
    }

    /**
     * Choosing settings in this dialog produces no callback, while cancelling reports an ordinary
     * denial.
     */
    public static void showPermissionHintDialog(Activity activity, CameraPermissionCallback callback) {
        if (!AppContextHolder.isActivityAlive(activity)) {
            return;
        }
        CameraHintDialog hintDialog = new CameraHintDialog();
        hintDialog.setListener(new CameraHintDialog.OnClickListener() {
            @Override
            public void onOpenSettings() {
                // 前往系统设置
                AppPermissionSettings.openSettings(activity, SystemPermissionSettingActivity.RequestPermissionCode.CAMERA, Manifest.permission.CAMERA);
            }

            @Override
            public void onCancel() {
                // 取消按钮，回调普通拒绝
                if (callback != null) {
                    callback.onDenied(false);
                }
            }

            @Override
            public void onDismiss() {

            }
        });
        DialogUtil.showDialog(activity, hintDialog);
    }
}
