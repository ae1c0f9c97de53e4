/*
 * Shows a centered, fixed-width statement dialog whose two labels are filled from the AI algorithm
 * info in the app config. initViews drives it in three steps: it styles the window, copies the
 * config texts into the labels, and wires the close button. When the config or its algorithm info
 * fails validation, the labels keep the text set by the layout.
 */
package com.zalrevio.module.weather.aiphotofeedback.dialog;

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
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.databinding.DialogAiStatementBinding;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOAIAlgorithmInfo;

/**
 * @descript AI声明弹窗
 */
public class AIStatementDialog extends BaseDialogFragment<DialogAiStatementBinding> {
    
    @Override
    protected DialogAiStatementBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogAiStatementBinding.inflate(inflater, container, false);
    }
    
    @Override
    protected int getLayoutId() {
        return 0;
    }
    
    @Override
    protected void initViews() {
        setupDialogWindow();
        bindAlgorithmInfo();
        binding.btnClose.setOnClickListener(this::onCloseClick);
    }
    
    private void onCloseClick(View view) {
        dismiss();
    }
    
    /**
     * Returns early when there is no dialog or window yet, leaving the platform's default window
     * look in place.
     */
    private void setupDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside does not close this dialog, so btnClose is the way out inside the dialog.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // A transparent background and zero decor padding leave only the layout's own drawing
        // visible, and keep the set width free of extra window inset.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.65f);
        if (window.getDecorView() != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        // Width comes from DensityUtil.dpToPx(290f), height wraps the content, and the window sits
        // in the screen center.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.dpToPx(290f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        statusBarHelper.apply();
    }
    
    private void bindAlgorithmInfo() {
        // Each link of the config chain is checked before it is dereferenced, and checking stops
        // at the first null or invalid one.
        if (AppConfigManager.getInstance() == null || !DTOBaseModel.isValidate(AppConfigManager.getInstance().getAppConfig())
            || !DTOBaseModel.isValidate(AppConfigManager.getInstance().getAppConfig().getAiAlgorithmInfo())) {
            return;
        }
        DTOAIAlgorithmInfo algorithmInfo = AppConfigManager.getInstance().getAppConfig().getAiAlgorithmInfo();
        // The two texts are checked together, so either both labels are set or neither is.
        if (!StringUtil.isNotEmpty(algorithmInfo.getAlgorithmImage(), algorithmInfo.getNoImage())) {
            return;
        }
        binding.tvAlgorithmImage.setText(algorithmInfo.getAlgorithmImage());
        binding.tvNoImage.setText(algorithmInfo.getNoImage());
    }
}
