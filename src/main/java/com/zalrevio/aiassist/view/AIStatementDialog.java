/*
 * Dialog fragment that shows the AI algorithm's name and record number, both read from the app
 * config. initView sizes and styles the dialog window, fills the two text fields and wires the
 * close button to dismiss the dialog.
 */
package com.zalrevio.aiassist.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.databinding.DialogAiStatementBinding;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOAIAlgorithmInfo;

/**
 * AI 算法备案披露弹窗
 */
public class AIStatementDialog extends BaseDialogFragment<DialogAiStatementBinding> {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected DialogAiStatementBinding createBinding(LayoutInflater layoutInflater, ViewGroup container) {
        return DialogAiStatementBinding.inflate(layoutInflater, container, false);
    }

    @Override
    protected void initView() {
        // setupWindow runs first and returns early when getDialog() or its window is null;
        // fillAlgorithmInfo still fills the bound views either way.
        setupWindow();
        fillAlgorithmInfo();
        binding.btnClose.setOnClickListener(this::onCloseClick);
    }

    //-------------------------初始化方法 Start-----------------------------
    private void setupWindow() {
        // Shows a content-high window 290dp wide, centered on screen, with a transparent window
        // background and the screen behind dimmed to 0.65. Touches outside the dialog do not close
        // it.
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

        // Clearing the decor view padding lets the content use the full 290dp width.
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

    private void fillAlgorithmInfo() {
        // Each link of the config chain is checked before use. If any link is missing or fails
        // DTOBaseModel.isValidate, the two fields keep whatever text the layout defines.
        if (AppConfigManager.getInstance() != null && DTOBaseModel.isValidate(AppConfigManager.getInstance().getAppConfig())
                && DTOBaseModel.isValidate(AppConfigManager.getInstance().getAppConfig().getAiAlgorithmInfo())) {
            DTOAIAlgorithmInfo aiAlgorithmInfo = AppConfigManager.getInstance().getAppConfig().getAiAlgorithmInfo();
            binding.tvAlgorithm.setText(aiAlgorithmInfo.getAlgorithm());
            binding.tvRecordNo.setText(aiAlgorithmInfo.getNo());
        }
    }

    //-------------------------初始化方法 End-----------------------------

    private void onCloseClick(View view) {
        dismiss();
    }

}
