/*
 * Shows a centered, fixed-width dialog that asks the user to turn on location permission for the
 * app, with texts built from the app's name, and passes its button taps and its dismissal to one
 * OnClickListener. initView wires the two buttons, fills the texts and then styles the window.
 * Each button handler calls the listener before dismissing, so every tap is followed by onDismiss.
 * The listener is optional: every callback checks it for null.
 */
package com.zalrevio.midware.permission;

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
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.DialogLocationHintBinding;

public class LocationHintDialog extends BaseDialogFragment<DialogLocationHintBinding> {

    /**
     * Receives all three callbacks; while it is null, taps only dismiss the dialog.
     */
    private OnClickListener listener;

    private TextView messageView;
    private TextView hintView;

    /**
     * Reads the app's display name from the process-wide context and puts it into both the
     * permission message and the settings-path hint; it needs the two views that initView assigns
     * just before calling it.
     */
    private void setupTexts() {
        String appName = AppInfoUtils.getAppName(AppContextHolder.getContext());
        messageView.setText(appName + "需要获取定位权限才可正常使用精准定位功能");
        hintView.setText("请在“设置-应用管理-" + appName + "-权限-位置信息”开启");
    }

    /**
     * The listener runs before dismiss, so it sees onExactLocation first and then onDismiss
     * through the override below.
     */
    private void onExactLocationClick(View view) {
        if (listener != null) {
            listener.onExactLocation();
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    private void setupDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside does not close the dialog, so it is normally closed by one of its
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // A transparent background and zero decor padding let the layout's own shape fill the
        // window, while the dim amount of 0.65 darkens the screen behind it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.65f);
        if (window.getDecorView() != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is fixed at 290 dp converted to pixels for the screen density, for example 870
        // px at density 3, and the height follows the content.
        params.width = DensityUtil.dp2px(290.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Reached only when both the dialog and its window exist, because of the early returns
        // above.
        PermissionDialogRecorder.onDialogShown();
    }

    @Override
    protected DialogLocationHintBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogLocationHintBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initView() {
        messageView = binding.messageText;
        hintView = binding.hintText;
        binding.exactLocationButton.setOnClickListener(this::onExactLocationClick);
        binding.cancelButton.setOnClickListener(this::onCancelClick);
        setupTexts();
        setupDialogWindow();
    }

    public void setClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_location_hint;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including the ones that follow either button, after the base
        // class has handled it.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public interface OnClickListener {

        void onExactLocation();

        void onCancel();

        void onDismiss();
    }
}
