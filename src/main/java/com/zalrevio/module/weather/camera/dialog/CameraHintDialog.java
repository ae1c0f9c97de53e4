/*
 * Shows a fixed-size, centered dialog that says camera permission is needed and tells the user
 * where in system settings to turn it on, with the app's name put into both texts. initViews wires
 * the two buttons, fills in the texts and styles the window. The confirm and cancel buttons each
 * report to the optional OnClickListener before dismissing. Every close then reaches onDismiss, so
 * a caller sees onOpenSettings or onCancel followed by onDismiss.
 */
package com.zalrevio.module.weather.camera.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.AppInfoUtils;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.DialogLocationHintBinding;

public class CameraHintDialog extends BaseDialogFragment<DialogLocationHintBinding> {

    /**
     * Optional; every call site checks it for null, so a dialog shown without a listener still
     * closes normally.
     */
    private OnClickListener listener;

    private TextView messageView;
    private TextView guideView;

    @Override
    protected int provideContentView() {
        return R.layout.dialog_location_hint;
    }

    @Override
    protected DialogLocationHintBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogLocationHintBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        messageView = mBinding.tvContent;
        guideView = mBinding.tvTip;
        mBinding.tvConfirm.setOnClickListener(this::onConfirmClick);
        mBinding.tvCancel.setOnClickListener(this::onCancelClick);

        setHintTexts();
        // Window styling depends on getDialog(); if no dialog exists at this point, setupWindow
        // changes nothing.
        setupWindow();
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on every close, including after confirm or cancel, so onDismiss follows onOpenSettings
     * or onCancel. A back press also lands here without either of those.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private void setHintTexts() {
        // The app name comes from the application context held by AppContextHolder, not from this
        // fragment, and both the message and the settings path include it.
        String appName = AppInfoUtils.getAppName(AppContextHolder.getContext());
        messageView.setText(appName + "需要获取相机权限才可正常使用拍照反馈天气功能");
        messageView.setTextColor(ColorUtil.parseColor("#1A1A1A"));
        guideView.setText("请在“设置-应用管理-" + appName + "-权限-相机”开启");
    }

    private void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            final Window window = dialog.getWindow();
            if (window != null) {
                // The transparent background removes the default window frame, so only the
                // layout's own drawing shows.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // 0.65 sets how strongly the content behind the dialog is darkened.
                window.setDimAmount(0.65f);
                if (window.getDecorView() != null) {
                    window.getDecorView().setPadding(0, 0, 0, 0);
                }
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Width is fixed at 290 dp, converted to pixels for the screen density; height
                // follows the content.
                attributes.width = DensityUtil.dp2px(290.0f);
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                attributes.gravity = Gravity.CENTER;
                window.setAttributes(attributes);
                // Reapplies the inherited immersionBar after the window attributes have changed.
                immersionBar.apply();
            }
        }
    }

    private void onConfirmClick(View view) {
        if (listener != null) {
            // The listener runs before dismiss, so the caller handles the choice before it
            // receives onDismiss.
            listener.onOpenSettings();
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    public interface OnClickListener {

        void onOpenSettings();

        /**
         * 取消
         */
        void onCancel();

        void onDismiss();
    }
}
