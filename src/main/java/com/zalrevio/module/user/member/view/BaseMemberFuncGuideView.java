/*
 * Provides the base for member guide views that can sit in an activity layout or inside a dialog.
 * It records whether the view is in dialog mode and holds one listener that receives close and
 * confirm events. The text, show, close and click-area hooks do nothing here, and subclasses
 * override them. Both bind methods only store the dialog flag, so overrides must call super to
 * keep it.
 */
package com.zalrevio.module.user.member.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseFrameLayout;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.midware.config.DTOMemberFuncConfig;
import com.zalrevio.midware.config.DTONormalVipAutoRenewalHint;

public abstract class BaseMemberFuncGuideView<T extends ViewBinding> extends BaseFrameLayout<T> {

    /**
     * Written by both bind methods; the shown subclass reads it to decide between notifying the
     * listener at once and running its own hide animation first.
     */
    protected boolean isDialog;

    protected MemberListener listener;

    public void bindFuncConfig(boolean isDialog, DTOMemberFuncConfig config) {
        this.isDialog = isDialog;
    }

    public void setListener(MemberListener listener) {
        this.listener = listener;
    }

    public interface MemberListener {

        /**
         * The flags tell the receiver what caused the close: the shown subclass passes (false,
         * true) for a shadow tap and (true, false) for its close buttons.
         */
        void onClose(boolean isUserClick, boolean isClickShadow);

        void onConfirm(DTOClickConfig config);
    }

    public BaseMemberFuncGuideView(Context context) {
        super(context);
    }

    public BaseMemberFuncGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMemberFuncGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setText(String text) {
    }

    public void bindAutoRenewalHint(boolean isDialog, DTONormalVipAutoRenewalHint config) {
        this.isDialog = isDialog;
    }

    public void onUserClose(boolean isUserClick, boolean isClickShadow) {}

    public void showWithFlag(String flag) {}

    public void setExcludedClickArea(Rect rect) {}
}
