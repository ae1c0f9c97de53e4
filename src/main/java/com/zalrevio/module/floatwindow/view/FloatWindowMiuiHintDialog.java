package com.zalrevio.module.floatwindow.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.melvinex.core.utils.Trace;

/**
 * On MIUI an app may not open pages from the background until "后台弹出界面" is allowed, so the
 * float window's dialog did not open. This hint (shown over other apps, it comes from the
 * background) explains that and leads to the app's permission page.
 */
public class FloatWindowMiuiHintDialog extends AlertDialog {

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    private OnConfirmClickListener confirmClickListener;

    public FloatWindowMiuiHintDialog(Context context) {
        super(context);
        setTitle("开启后台弹出界面权限");
        setMessage("当前手机限制了应用在后台弹出界面，点击悬浮窗无法打开天气。请在应用权限中开启“后台弹出界面”。");
        setButton(BUTTON_POSITIVE, "去开启", (dialog, which) -> {
            if (confirmClickListener != null) {
                confirmClickListener.onConfirmClick();
            }
            openPermissionPage(context);
        });
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> dismiss());
        Window window = getWindow();
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.confirmClickListener = listener;
    }

    /**
     * MIUI's own permission editor for the app, else the system's app details page.
     */
    private static void openPermissionPage(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(details);
            } catch (Exception error) {
                Trace.w("FloatWindowMiuiHintDialog", "open permission page failed: " + error.getMessage());
            }
        }
    }
}
