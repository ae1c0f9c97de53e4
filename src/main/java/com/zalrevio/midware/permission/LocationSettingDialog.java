/*
 * Shows a centered dialog that offers either going back to turn on location or ignoring the
 * prompt, and passes the choice to one OnClickListener before dismissing. initView wires the two
 * buttons and then styles the window in the same way as the other location dialogs in this
 * package: no title, no closing on outside touch, a transparent background, a dim amount of 0.65
 * and a width of 290 dp.
 */
package com.zalrevio.midware.permission;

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
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.DialogLocationSettingBinding;

public class LocationSettingDialog extends BaseDialogFragment<DialogLocationSettingBinding> {

    /**
     * Optional; while it is null, a tap only dismisses the dialog.
     */
    private OnClickListener listener;

    /**
     * The button handlers only forward to the notify methods, which keep the order of calling the
     * listener and then dismissing.
     */
    private void onLocationAgainClick(View view) {
        notifyLocationAgain();
    }

    private void onIgnoreClick(View view) {
        notifyIgnore();
    }

    private void notifyIgnore() {
        if (listener != null) {
            listener.onIgnore();
        }
        dismiss();
    }

    /**
     * The listener runs before dismiss. In LocationPreConditionHelper this tells the guide
     * listener and opens the system location settings before the dialog closes.
     */
    private void notifyLocationAgain() {
        if (listener != null) {
            listener.onLocationAgain();
        }
        dismiss();
    }

    private void setupDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside does not dismiss the dialog, so it is normally closed by one of its
        // buttons after the listener has been told.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.65f);
        if (window.getDecorView() != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // 290 dp converted for the screen density, for example 580 px at density 2; the height
        // wraps the content.
        params.width = DensityUtil.dp2px(290.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Reached only when both the dialog and its window exist, because of the early returns
        // above.
        PermissionDialogRecorder.onDialogShown();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_location_setting;
    }

    @Override
    protected DialogLocationSettingBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogLocationSettingBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initView() {
        binding.locationAgainButton.setOnClickListener(this::onLocationAgainClick);
        binding.ignoreButton.setOnClickListener(this::onIgnoreClick);
        setupDialogWindow();
    }

    public void setClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {

        void onLocationAgain();

        void onIgnore();
    }
}
