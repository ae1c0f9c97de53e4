/*
 * Base for centered dialogs that build their content from a model through the subclass's
 * createContentView and route show, cancel and dismiss events into protected hooks and optional
 * listeners. The constructor checks the context and model, builds the view and installs its own
 * Dialog show, cancel and dismiss listeners, so outside code registers through setShowListener and
 * setDismissListener instead. When shown, it can start a main-thread timer that dismisses the
 * dialog, and that timer is cleared again on dismiss. The click helpers run the model's configured
 * action first and then the matching callback.
 */
package com.zalrevio.module.flow.member.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.BrandUtil;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.module.user.bean.DTOActivityPop;
import com.zalrevio.utils.callback.EmptyCallback;

public abstract class BasePopDialog<T extends DTOBaseModel> extends Dialog {

    /**
     * Called from handleDismiss and handleShow because the Dialog's own show and dismiss listeners
     * are already taken by this class.
     */
    protected       OnDismissListener  dismissListener;
    protected       OnShowListener     showListener;
    protected       EmptyCallback      positiveCallback;
    protected       EmptyCallback      negativeCallback;
    protected       EmptyCallback      closeCallback;
    protected       String             pageName;
    /**
     * Created lazily by scheduleAutoDismiss and cleared by cancelDelayedDismiss.
     */
    private Handler delayHandler;

    public BasePopDialog(Context context, @NonNull T info, String pageName) {
        // A zero delay means no auto-dismiss, because scheduleAutoDismiss ignores values of 0 or
        // less.
        this(context, info, pageName, 0, true);
    }

    /**
     * createContentView runs inside this constructor, before any subclass field initializers, so
     * an override may use pageName but not its own instance fields.
     */
    public BasePopDialog(Context context, @NonNull T info, String pageName, long autoCloseDelay, boolean cancelable) {
        super(context, R.style.dialog);
        // If either check fails, construction stops here, and the dialog is left with no content,
        // listeners or window sizing.
        if (!AppContextHolder.isContextValid(context)) {
            return;
        }
        if (!DTOBaseModel.isValidate(info)) {
            return;
        }
        this.pageName = pageName;
        View contentView = createContentView(context, info);
        this.setContentView(contentView);
        this.setCancelable(cancelable);
        this.setCanceledOnTouchOutside(cancelable);

        if (cancelable) {
            // Back press and outside touches reach onCancelled only when the dialog is cancelable.
            this.setOnCancelListener(dialog -> handleCancel(info, dialog));
        }
        this.setOnShowListener(dialog -> handleShow(context, autoCloseDelay, info, dialog));
        this.setOnDismissListener(dialog -> handleDismiss(dialog));

        Window window = getWindow();
        if (null == window) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The window spans the full screen width, and the area behind it is dimmed at 0.7.
        attributes.width = ScreenUtil.getScreenWidth(context);
        attributes.dimAmount = 0.7f;
        window.setAttributes(attributes);
    }

    /**
     * 取消当前弹窗
     */
    private void dismissSelf() {
        DialogUtil.dismissDialog(this);
    }

    private void cancelDelayedDismiss() {
        if (null != delayHandler) {
            // Removes every pending auto-dismiss and drops the handler, so the next show starts
            // with a fresh one.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
    }

    private void handleCancel(T info, DialogInterface dialogInterface) {
        this.onCancelled(info);
    }

    protected void onCancelled(T info) {

    }

    /**
     * The order is auto-dismiss scheduling, then the subclass hook, then the external listener.
     */
    private void handleShow(Context context, long duration, T info, DialogInterface dialogInterface) {
        if (BrandUtil.isSpecialBrand() && ScreenUtil.isNavBarColorSupported(context)) {
            ScreenUtil.setNavBarColor(this, Color.WHITE);
        }
        scheduleAutoDismiss(duration);
        this.onShown(info);
        if (null != showListener) {
            showListener.onShow(dialogInterface);
        }
    }

    private void handleDismiss(DialogInterface dialogInterface) {
        // Clearing the timer first stops an old delayed dismiss from closing the dialog if it is
        // shown again.
        cancelDelayedDismiss();
        if (null != dismissListener) {
            dismissListener.onDismiss(dialogInterface);
        }
    }

    protected void onShown(T info) {

    }

    /**
     * 构建内容view
     *
     * @param context
     * @return
     */
    @NonNull
    protected abstract View createContentView(Context context, T info);

    protected void onCloseClicked(DTOActivityPop info) {
        if (null != closeCallback) {
            closeCallback.callback();
        }
    }

    /**
     * The model's button action runs before the caller's positive callback.
     */
    protected void onPrimaryClicked(DTOActivityPop info) {
        DTOClickConfig actionConfig = info.getBtnAction();
        if (null != actionConfig) {
            actionConfig.handleClick();
        }
        if (null != positiveCallback) {
            positiveCallback.callback();
        }
    }

    protected void onSecondaryClicked(DTOActivityPop info) {
        DTOClickConfig actionConfig = info.getBtn2Action();
        if (null != actionConfig) {
            actionConfig.handleClick();
        }
        if (null != negativeCallback) {
            negativeCallback.callback();
        }
    }

    /**
     * 取消监听
     *
     * @param dismissListener
     */
    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 显示监听
     *
     * @param showListener
     */
    public void setShowListener(OnShowListener showListener) {
        this.showListener = showListener;
    }

    /**
     * 设置按钮点击
     *
     * @param positiveCallback 主按钮点击事件
     * @param negativeCallback 副按钮点击事件
     * @param closeCallback    关闭按钮点击事件
     */
    public void setButtonCallbacks(EmptyCallback positiveCallback, EmptyCallback negativeCallback, EmptyCallback closeCallback) {
        this.positiveCallback = positiveCallback;
        this.negativeCallback = negativeCallback;
        this.closeCallback = closeCallback;
    }

    @Override
    public void dismiss() {
        // Any exception from the platform dismiss is printed and swallowed, so callers never see
        // it.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // Failures from the platform show are printed and swallowed in the same way.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定时关闭弹窗
     *
     * @param duration
     */
    private void scheduleAutoDismiss(long duration) {
        // The duration is in milliseconds: 3000 dismisses after 3 s, while 0, a negative value or
        // a dialog that is not showing does nothing.
        if (0 >= duration || !isShowing()) {
            return;
        }
        if (null == delayHandler) {
            delayHandler = new Handler(Looper.getMainLooper());
        }
        if (null != delayHandler) {
            delayHandler.postDelayed(() -> dismissSelf(), duration);
        }
    }
}
