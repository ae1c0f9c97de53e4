/*
 * Base for the membership dialogs: it sets up the window, makes the dialog non-cancelable and
 * routes confirm and close clicks to an optional OnVipClickListener before dismissing. Subclasses
 * call super.initView to get the window setup, which picks sizing by concrete class.
 */
package com.zalrevio.module.flow.member.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;

public abstract class MemberDialog<T extends ViewBinding> extends BaseDialogFragment<T> {
    protected OnVipClickListener vipClickListener;

    /**
     * The background is transparent, the dim is 50%, outside taps do not close the dialog and
     * decor padding is zeroed before the size is applied.
     */
    private void initWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setDimAmount(0.5f);
                if (window.getDecorView() != null) {
                    window.getDecorView().setPadding(0, 0, 0, 0);
                }
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.gravity = Gravity.CENTER;
                int width = 0;
                int height = 0;
                if (this instanceof FullMemberDialog) {
                    width = ViewGroup.LayoutParams.MATCH_PARENT;
                    height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if (this instanceof MemberShipExpiredDialog) {
                    width = ViewGroup.LayoutParams.MATCH_PARENT;
                    height = ViewGroup.LayoutParams.MATCH_PARENT;
                    attributes.gravity = Gravity.TOP;
                } else {
                    // For other subclasses the width keeps a 38 dp margin on each side; on a 1080
                    // px screen where 38 dp is 114 px, that gives 852 px.
                    width = ScreenUtil.getScreenWidth(AppContextHolder.getAppContext()) - 2 * DensityUtil.dp2px(38.0f);
                    height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                attributes.width = width;
                attributes.height = height;
                window.setAttributes(attributes);
                dialogHelper.onWindowConfigured();
            }
        }
    }

    @Override
    protected void initView() {
        setCancelable(false);
        initWindow();
    }

    protected void confirm() {
        // A fast repeat click returns here before the listener is called or the dialog is
        // dismissed.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (vipClickListener != null) {
            vipClickListener.onConfirm(true, true);
        }
        dismiss();
    }

    protected void close() {
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (vipClickListener != null) {
            vipClickListener.onClose();
        }
        dismiss();
    }

    public void setOnVipClickListener(OnVipClickListener onVipClickListener) {
        this.vipClickListener = onVipClickListener;
    }

    public interface OnVipClickListener {

        /**
         * The base confirm passes true for both arguments; subclasses may pass other combinations.
         */
        void onConfirm(boolean showProtocol, boolean confirmClick);

        void onClose();

    }
}
