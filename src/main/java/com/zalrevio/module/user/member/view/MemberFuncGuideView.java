/*
 * Displays one of two panels, a member-function promotion or an auto-renewal hint, depending on
 * which bind method ran last. Button clicks are filtered by ClickUtil.isFastClick and turned into
 * listener onConfirm or onClose calls. In dialog mode a close goes straight to the listener.
 * Otherwise it slides the panel down, hides the view, and then notifies the listener. showWithFlag
 * and onUserClose both go through scheduleAnimation, which keeps at most one posted animation
 * waiting. isShowing and lastFlag change only when an animation ends, and that state lets a
 * repeated show with the same non-empty flag be skipped.
 */
package com.zalrevio.module.user.member.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.databinding.ViewMemberFuncGuidePopBinding;
import com.zalrevio.midware.config.DTOMemberFuncConfig;
import com.zalrevio.midware.config.DTONormalVipAutoRenewalHint;

public class MemberFuncGuideView extends BaseMemberFuncGuideView<ViewMemberFuncGuidePopBinding> {

    /**
     * The animation runnable posted on contentPanel that has not run yet; each scheduleAnimation
     * call replaces it.
     */
    private Runnable pendingAnimation;

    /**
     * Updated only at animation end, so while a show is still sliding in, onUserClose treats the
     * view as not showing and ignores the close.
     */
    private boolean isShowing;
    private String lastFlag;

    /**
     * Action handed to the listener by the activate button; bindFuncConfig clears it first so an
     * earlier config's action does not carry over when the new config is invalid.
     */
    private DTOClickConfig clickConfig;


    public MemberFuncGuideView(Context context) {
        super(context);
    }

    public MemberFuncGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemberFuncGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Confirms without a click config, unlike the activate button, which passes clickConfig.
     */
    private void onPrimaryClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (listener != null) {
            listener.onConfirm(null);
        }
    }

    private void onActivateClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (listener != null) {
            listener.onConfirm(clickConfig);
        }
    }

    /**
     * Shadow tap: reports (isUserClick=false, isClickShadow=true), either directly in dialog mode
     * or after the hide animation when embedded.
     */
    private void onCloseClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (isDialog) {
            if (listener != null) {
                listener.onClose(false, true);
            }
        } else {
            onUserClose(false, true);
        }
    }

    /**
     * Shared by closeView and renewalCloseView, and reports (true, false).
     */
    private void onSecondaryCloseClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (isDialog) {
            if (listener != null) {
                listener.onClose(true, false);
            }
        } else {
            onUserClose(true, false);
        }
    }

    private void onBottomConfirmClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (listener != null) {
            listener.onConfirm(null);
        }
    }

    /**
     * Slides contentPanel by its own measured height over 300 ms. For a 600px panel, show moves it
     * from 600 to 0 and hide from 0 to 600. If the panel has not been measured, its height is 0
     * and the slide covers no distance.
     */
    private void animateVisibility(boolean show, boolean isUserClick, boolean isClickShadow, String flag) {
        int contentHeight = binding.contentPanel.getHeight();

        float startY = show ? contentHeight : 0;
        float endY = show ? 0 : contentHeight;

        binding.contentPanel.setTranslationY(startY);

        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.contentPanel, TRANSLATION_Y, startY, endY)
                .setDuration(300L);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                // Made visible at start so a panel hidden earlier is on screen while it slides in.
                binding.contentPanel.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only a hide collapses the whole view and tells the listener, and it does so
                // after the slide has finished.
                if (!show) {
                    setVisibility(GONE);
                    if (listener != null) {
                        listener.onClose(isUserClick, isClickShadow);
                    }
                }
                // A hide passes a null flag, so after it ends, the next showWithFlag with any flag
                // animates again.
                isShowing = show;
                lastFlag = flag;
            }
        });

        animator.start();
    }

    /**
     * Runs from onViewInflated, once the binding exists.
     */
    private void bindClickListeners() {
        binding.primaryButton.setOnClickListener(this::onPrimaryClick);
        binding.activateButton.setOnClickListener(this::onActivateClick);
        binding.shadowLayout.setOnClickListener(this::onCloseClick);

        binding.closeView.setOnClickListener(this::onSecondaryCloseClick);
        binding.renewalCloseView.setOnClickListener(this::onSecondaryCloseClick);
        binding.renewalConfirmButton.setOnClickListener(this::onBottomConfirmClick);
    }

    @Override
    public void setText(String text) {
        // A null or empty text leaves the previous content on screen.
        if (StringUtil.isNotEmpty(text)) {
            binding.funcContentText.setText(StringUtil.toSafeString(text));
        }
    }

    @Override
    protected void onViewInflated(View view) {
        bindClickListeners();
    }

    @Override
    public void bindFuncConfig(boolean isDialog, DTOMemberFuncConfig config) {
        super.bindFuncConfig(isDialog, config);
        clickConfig = null;
        // An invalid config leaves both layouts as they were; only the dialog-mode visibility
        // below still applies.
        if (DTOBaseModel.isValidate(config)) {
            binding.funcLayout.setVisibility(VISIBLE);
            binding.renewalLayout.setVisibility(GONE);
            binding.funcTitleText.setText("专属功能");
            setText(config.getActivateVipLayer().getContent());
            binding.primaryButtonText.setText(config.getActivateVipLayer().getBtnTxt());
            clickConfig = config.getActivateVipLayer().getBtn2Action();
            if (config.getActivateVipLayer().isBtn2Valid()) {
                clickConfig =  config.getActivateVipLayer().getBtn2Action();
                binding.activateButton.setVisibility(VISIBLE);
                binding.activateButtonText.setText(config.getActivateVipLayer().getBtn2Txt());
            } else {
                binding.activateButton.setVisibility(GONE);
            }
            // In dialog mode the bottom padding is half the navigation bar height (a 96px bar
            // gives 48px) or 10dp when there is no bar; embedded views get 0.
            int bottomPadding = isDialog ? (ScreenUtil.hasNavBar(getContext())? ScreenUtil.getNavBarHeight(getContext()) / 2 : DensityUtil.dp2px(10.0F)) : 0;
            binding.funcBottomLayout.setPadding(0, 0, 0, bottomPadding);
        }
        // Dialog mode shows the view and panel directly, without the slide, and leaves isShowing
        // unchanged.
        if (isDialog) {
            setVisibility(VISIBLE);
            binding.contentPanel.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onUserClose(boolean isUserClick, boolean isClickShadow) {
        super.onUserClose(isUserClick, isClickShadow);
        // Ignores the close if no show animation has completed, or after a hide has already
        // finished.
        if (!isShowing) {
            return;
        }
        scheduleAnimation(false, isUserClick, isClickShadow, null);
    }

    @Override
    public void bindAutoRenewalHint(boolean isDialog, DTONormalVipAutoRenewalHint bean) {
        super.bindAutoRenewalHint(isDialog, bean);
        if (DTOBaseModel.isValidate(bean)) {
            binding.funcLayout.setVisibility(GONE);
            binding.renewalLayout.setVisibility(VISIBLE);
            // In dialog mode the renewal panel offers a confirm button instead of its close icon;
            // embedded, it is the other way round.
            binding.renewalCloseView.setVisibility(isDialog ? GONE : VISIBLE);
            binding.renewalConfirmButton.setVisibility(isDialog ? VISIBLE : GONE);
            binding.renewalTitleText.setText(bean.getTitle());
            binding.renewalContentText.setText(StringUtil.toSafeString(bean.getContent()));
            if (isDialog) {
                int bottomPadding = ScreenUtil.hasNavBar(getContext())? ScreenUtil.getNavBarHeight(getContext()) / 2 : DensityUtil.dp2px(10.0F);
                binding.renewalBottomLayout.setPadding(0,0, 0, bottomPadding);
            }
        }
        if (isDialog) {
            setVisibility(VISIBLE);
            binding.contentPanel.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showWithFlag(String flag) {
        super.showWithFlag(flag);

        // Skips the call only if the view is showing and gets the same non-empty flag. A null or
        // empty flag always replays the show slide from the bottom.
        if (isShowing) {
            boolean isSameFlag = StringUtil.isNotEmpty(flag) && flag.equals(lastFlag);
            if (isSameFlag) {
                return;
            }
        }

        setVisibility(VISIBLE);
        scheduleAnimation(true, false, false, flag);
    }

    @Override
    protected ViewMemberFuncGuidePopBinding inflateBinding() {
        return ViewMemberFuncGuidePopBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_member_func_guide_pop;
    }

    /**
     * Removing the previous runnable before posting means that, of rapid show and hide calls, only
     * the last one runs. An animator that has already started is not cancelled.
     */
    public void scheduleAnimation(boolean show, boolean isUserClick, boolean isClickShadow, String flag) {
        if (pendingAnimation != null) {
            binding.contentPanel.removeCallbacks(pendingAnimation);
        }

        // 创建新的动画任务
        pendingAnimation = () -> {
            animateVisibility(show, isUserClick, isClickShadow, flag);
        };

        // 在View消息队列中调度
        binding.contentPanel.post(pendingAnimation);
    }

    @Override
    public void setExcludedClickArea(Rect rect) {
        super.setExcludedClickArea(rect);
        // Forwarded to the shadow layer, whose click handler is onCloseClick.
        binding.shadowLayout.setExcludedClickArea(rect);
    }
}
