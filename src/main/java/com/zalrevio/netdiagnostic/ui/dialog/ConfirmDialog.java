/*
 * Shows a titled confirmation dialog with cancel and confirm buttons. Callers configure it through
 * chained setters before showing it. initViews runs once the binding exists; it sizes the window,
 * copies the stored title and content into the views and attaches the button handlers. The setters
 * only store fields, so values set after initViews do not reach the views.
 */
package com.zalrevio.netdiagnostic.ui.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.utils.ScreenUtil;
import com.zalrevio.netdiagnostic.R;
import com.zalrevio.netdiagnostic.databinding.NdDialogConfirmBinding;

/**
 * <p>Description:确认对话框</p>
 */
public class ConfirmDialog extends BaseDialogFragment<NdDialogConfirmBinding> {

    private String title;
    private String content;
    private OnConfirmListener confirmListener;

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Calls the listener first, then closes; cancel only closes, without notifying.
     */
    private void onConfirmClick(View view) {
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        dismiss();
    }

    /**
     * Any failure here is printed and the window keeps its default layout; a missing dialog or
     * window ends the method silently.
     */
    private void setupWindow() {
        try {
            Dialog dialog = getDialog();
            if (dialog == null) {
                return;
            }

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }

            // Width is 80% of the screen, e.g. a screen 1080 px wide gives 864 px; height follows
            // the content.
            double widthRatio = 0.8;
            int width = (int) (ScreenUtil.getScreenWidth(getContext()) * widthRatio);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            window.setLayout(width, height);
            window.setDimAmount(0.5f);
            window.setBackgroundDrawableResource(R.drawable.shape_transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindClickListeners() {
        binding.cancelButton.setOnClickListener(this::onCancelClick);
        binding.confirmButton.setOnClickListener(this::onConfirmClick);
    }

    @Override
    protected NdDialogConfirmBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return NdDialogConfirmBinding.inflate(inflater, container, false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.nd_dialog_confirm;
    }

    @Override
    protected void initViews() {
        setupWindow();
        // A null title or content shows as empty text.
        binding.titleText.setText(title != null ? title : "");
        binding.contentText.setText(content != null ? content : "");
        bindClickListeners();
    }

    /**
     * Returns this so calls chain, e.g. new ConfirmDialog().setTitle(a).setContent(b).
     */
    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public ConfirmDialog setConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
