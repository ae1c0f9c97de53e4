/*
 * Dialog fragment that asks the user to allow microphone access for voice assistant conversation,
 * naming the app and the settings path to the permission. It reuses the location-hint layout and
 * binding, fills both texts with the app name, and styles the window as a centered 290dp card.
 * Confirm and cancel forward to OnClickListener and then dismiss the dialog, and each dismissal
 * also reports onDismiss to the listener.
 */
package com.zalrevio.aiassist.view;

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
import com.melvinex.core.utils.AppInfoUtils;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.DialogLocationHintBinding;

/**
 * 录音权限申请自定义弹窗
 */
public class RecordAudioHintDialog extends BaseDialogFragment<DialogLocationHintBinding> {
    /**
     * Set through setClickListener; while it is null, button clicks only dismiss the dialog.
     */
    private OnClickListener listener;
    private TextView titleView;
    private TextView contentView;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_location_hint;
    }

    @Override
    protected DialogLocationHintBinding createBinding(LayoutInflater layoutInflater, ViewGroup container) {
        return DialogLocationHintBinding.inflate(layoutInflater, container, false);
    }

    @Override
    protected void initView() {
        // The views are captured before setupText, which writes into them.
        contentView = binding.tvContent;
        titleView = binding.tvTitle;
        binding.tvConfirm.setOnClickListener(this::onRecordAudioClick);
        binding.tvCancel.setOnClickListener(this::onCancelClick);
        setupText();
        setupWindow();
    }
    //-------------------------初始化方法 Start-----------------------------
    private void setupText() {
        // The app name is read through the application context, so both texts are built the same
        // way whichever screen shows the dialog.
        String appName = AppInfoUtils.getAppName(AppContextHolder.getContext());
        contentView.setText(appName + "需要获取麦克风权限才可正常使用语音助手对话功能");
        contentView.setTextColor(ColorUtil.parseColor("#1A1A1A"));
        // The title line holds the settings path to the microphone permission; the content line
        // holds the request message.
        titleView.setText("请在“设置-应用管理-" + appName + "-权限-麦克风”开启");
    }

    //--------------------------点击方法 Start------------------------------
    private void onRecordAudioClick(View view) {
        // A confirm click calls onExactRecordAudio, and the dismiss that follows later leads to
        // onDismiss, so the listener receives both callbacks in that order.
        if (listener != null) {
            listener.onExactRecordAudio();
        }
        dismiss();
    }
    private void onCancelClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();

    }

    //--------------------------点击方法 End------------------------------

    //-------------------------初始化方法 Start-----------------------------
    private void setupWindow() {
        // Runs after the texts are set. It returns early, leaving the default window style, when
        // getDialog() or its window is null; otherwise it shows a 290dp wide centered window that
        // outside touches do not close.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        // 去除标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 禁止点击外部关闭
        dialog.setCanceledOnTouchOutside(false);

        // 设置窗口属性
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // 去除背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.65f); // 设置背景变暗程度

        if (window.getDecorView() != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
        }

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtil.dp2px(290f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        windowHelper.apply();
    }
    //-------------------------初始化方法 End-----------------------------

    //------------------------------回调接口 Start------------------------------
    /**
     * 按钮点击与弹窗关闭回调
     */
    public interface OnClickListener {
        void onExactRecordAudio();
        void onCancel();
        void onDismiss();
    }

    /**
     * Only one listener is held; a new call replaces the previous one.
     */
    public void setClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, including those started by the two buttons, so onDismiss
        // follows onExactRecordAudio or onCancel.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    //------------------------------回调接口 End------------------------------
}
