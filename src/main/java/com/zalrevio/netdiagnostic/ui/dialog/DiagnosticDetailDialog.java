/*
 * Displays one diagnostic result as formatted text in a large dialog and lets the user copy it as
 * JSON. The result may be supplied before or after the views exist: setResult stores it and
 * redraws only when the binding is present, and initViews always renders whatever is stored.
 * Either order therefore ends with the text shown. The screen and the clipboard use different
 * forms: the formatter's text is displayed, while the JsonUtils output is copied.
 */
package com.zalrevio.netdiagnostic.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.utils.ClipboardUtils;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.zalrevio.netdiagnostic.util.DiagnosticResultFormatter;
import com.zalrevio.netdiagnostic.R;
import com.zalrevio.netdiagnostic.databinding.NdDialogDiagnosticDetailBinding;
import com.zalrevio.netdiagnostic.model.DTODiagnosticResult;

/**
 * <p>Description:诊断数据明细弹窗</p>
 */
public class DiagnosticDetailDialog extends BaseDialogFragment<NdDialogDiagnosticDetailBinding> {

    private static final String TAG = "ND_DiagnosticDetailDialog";

    private DTODiagnosticResult result;

    /**
     * Serialization or clipboard errors are logged and reported in a long toast with the exception
     * message, and no success toast follows.
     */
    private void copyDetailToClipboard() {
        if (result == null) {
            ToastUtils.showShort("数据为空");
            return;
        }
        try {
            String jsonText = JsonUtils.toJson(result);
            ClipboardUtils.copyText(getContext(), jsonText);
            ToastUtils.showShort("已复制到剪贴板");
        } catch (Exception e) {
            Trace.error(TAG, "复制到剪贴板失败", e);
            ToastUtils.showLong("复制失败: " + e.getMessage());
        }
    }

    @SuppressLint("SetTextI18n")
    private void renderDetail() {
        // Covers both a result that was never set and setResult(null).
        if (result == null) {
            binding.detailText.setText("数据为空");
            return;
        }
        binding.detailText.setText(DiagnosticResultFormatter.format(result));
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onCopyButtonClick(View view) {
        copyDetailToClipboard();
    }

    private void setupWindow() {
        try {
            Dialog dialog = getDialog();
            if (dialog == null) {
                return;
            }

            // 禁用标题栏
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // 获取Window并设置属性
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }

            // 设置布局参数 - 宽度为屏幕宽度减去40dp，高度为屏幕高度的90%
            int width = ScreenUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(40f);
            int height = (int) (ScreenUtil.getScreenHeight(getContext()) * 0.9);

            window.setLayout(width, height);

            // 设置背景阴影
            window.setDimAmount(0.5f);
            window.setBackgroundDrawableResource(R.drawable.shape_transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.nd_dialog_diagnostic_detail;
    }

    @Override
    protected void initViews() {
        // Buttons are bound before rendering; renderDetail runs last so that a result set before
        // the views existed is shown.
        setupWindow();
        binding.closeButton.setOnClickListener(this::onCloseClick);
        binding.copyButton.setOnClickListener(this::onCopyButtonClick);
        renderDetail();
    }

    @Override
    protected NdDialogDiagnosticDetailBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return NdDialogDiagnosticDetailBinding.inflate(inflater, container, false);
    }

    public void setResult(DTODiagnosticResult result) {
        this.result = result;
        if (binding != null) {
            renderDetail();
        }
    }

}//end class
