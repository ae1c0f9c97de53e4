/*
 * Shows a full-screen membership promotion built from a DTOActivityPop. initView fills in the
 * texts and loads either a Lottie URL or an image into the same view. It also decides whether the
 * SKU icon and the agreement row appear. Once the Lottie playback ends or the image is ready, a
 * short hint bounce and an endless pulse start; onDestroyView cancels the pulse. Every click path
 * ends in dismiss, which plays a single shrink-and-fade exit before removing the dialog. The
 * agreement tick is read from UserManager and written back to it on each toggle.
 */
package com.zalrevio.module.flow.member.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.zalrevio.R;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.databinding.DialogFullMemberBinding;
import com.zalrevio.event.EventHub;
import com.zalrevio.midware.advertise.homeArc.OperationLottieView;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.module.user.bean.DTOActivityPop;
import com.zalrevio.utils.AppUsageTracker;

/**
 * 会员全屏弹窗
 */
public class FullMemberDialog extends MemberDialog<DialogFullMemberBinding> {

    private TextView contentText;
    private ImageView skuIcon;
    private ImageView agreeImage;
    private TextView agreementText;
    private OperationLottieView lottieView;
    private FrameLayout cornerLayout;
    private TextView cornerText;
    private TextView confirmButton;
    private TextView closeButton;
    private TextView subButton;
    private TextView dayCountView;

    private View agreementLayout;
    private View pulseView;
    /**
     * Kept so onDestroyView can cancel the infinitely repeating pulse; it stays null until the
     * Lottie playback ends or the image loads.
     */
    private ObjectAnimator pulseAnimator;

    private DTOActivityPop activityPop;
    /**
     * Mirrors the tick image; it is changed only through setAgreed so the field and the drawable
     * stay in step.
     */
    private boolean agreed;

    private ImageView hintImage;

    /**
     * With this constructor activityPop stays null, so initView wires the click listeners and then
     * stops before filling in any content.
     */
    public FullMemberDialog() {
    }

    public FullMemberDialog(DTOActivityPop activityPop) {
        this.activityPop = activityPop;
    }

    /**
     * Set by the first dismiss call and never reset, so the exit animation and the event post run
     * at most once per instance.
     */
    private boolean dismissing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_full_member;
    }

    @Override
    protected DialogFullMemberBinding createBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogFullMemberBinding.inflate(inflater, container, false);
    }

    @Override
    protected int getDialogThemeRes() {
        return R.style.FullScreenDialogTheme;
    }

    @Override
    protected void initView() {
        // Must run first: the base call makes the dialog non-cancelable and sizes its window to
        // full screen before the content is filled in.
        super.initView();
        viewBinding.layoutConfirm.setOnClickListener(this::onConfirmClick);
        viewBinding.layoutClose.setOnClickListener(this::onCloseClick);

        closeButton = viewBinding.tvClose;
        pulseView = viewBinding.layoutPulse;
        confirmButton = viewBinding.tvConfirm;
        subButton = viewBinding.tvSubButton;
        dayCountView = viewBinding.tvDayCount;
        contentText = viewBinding.tvContent;
        lottieView = viewBinding.lottieView;
        skuIcon = viewBinding.ivSku;
        agreementLayout = viewBinding.layoutAgreement;
        agreeImage = viewBinding.ivAgree;
        agreementText = viewBinding.tvAgreement;
        cornerLayout = viewBinding.layoutCorner;
        cornerText = viewBinding.tvCorner;
        hintImage = viewBinding.ivHint;
        agreeImage.setOnClickListener(this::onAgreeClick);
        lottieView.setOnClickListener(this::onLottieClick);
        viewBinding.layoutSubButton.setOnClickListener(this::onSubButtonClick);
        viewBinding.layoutSku.setOnClickListener(this::onSkuIconClick);

        // Without usable pop data the listeners are still wired, but the layout keeps its default
        // texts and visibility and no animation ever starts.
        if (activityPop == null || !activityPop.isAvailable()) {
            return;
        }
        if (dayCountView != null) {
            long openTime = AppUsageTracker.getFirstOpenTime();
            // A non-positive first-open time counts as day 1; otherwise the difference is shifted
            // by one, so a diffDays result of 2 displays " 3 " with padding spaces.
            int dayCount = openTime <= 0 ? 1 : DateUtil.diffDays(openTime, System.currentTimeMillis()) + 1;
            dayCountView.setText(" " + dayCount + " ");
        }
        if (contentText != null && StringUtil.isNotEmpty(activityPop.getContent())) {
            contentText.setText(activityPop.getContent());
        }
        if (lottieView != null) {
            // A Lottie URL takes precedence and the image is used only when it is empty; if both
            // are empty, the hint and pulse never start.
            if (!TextUtils.isEmpty(activityPop.getLottie())) {
                lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The hint and pulse start only after the Lottie playback has ended, not
                        // when it begins.
                        startHintAnimation();
                        startPulseAnimation();
                    }
                });
                lottieView.loadLottieUrl(activityPop.getLottie(), false, null);
            } else if (!TextUtils.isEmpty(activityPop.getImg())) {
                Glide.with(this).load(activityPop.getImg())
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false keeps Glide's default failure handling; in that
                                // case neither animation is started.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                startHintAnimation();
                                startPulseAnimation();
                                // Returning false lets Glide still hand the drawable to the
                                // target, so the image shows while the animations begin.
                                return false;
                            }
                        })
                        .into(new DrawableImageViewTarget(lottieView));
            }
        }
        if (closeButton != null && StringUtil.isNotEmpty(activityPop.getCloseBtnTxt())) {
            closeButton.setText(activityPop.getCloseBtnTxt());
        }
        if (confirmButton != null && StringUtil.isNotEmpty(activityPop.getBtnTxt())) {
            confirmButton.setText(activityPop.getBtnTxt());
        }
        // The sub button stays in its layout default state unless text is supplied, and that text
        // is parsed as HTML so it can carry markup.
        if (subButton != null && StringUtil.isNotEmpty(activityPop.getSubBtnTxt())) {
            subButton.setVisibility(View.VISIBLE);
            subButton.setText(Html.fromHtml(activityPop.getSubBtnTxt()));
        }
        // The corner badge is explicitly hidden when there is no text, rather than left at its
        // layout default.
        if (StringUtil.isNotEmpty(activityPop.getBtnCorner())) {
            cornerLayout.setVisibility(View.VISIBLE);
            cornerText.setText(activityPop.getBtnCorner());
        } else {
            cornerLayout.setVisibility(View.GONE);
        }
        // Valid SKU info is the only case in which the agreement row is shown; otherwise both the
        // SKU icon and the agreement row are hidden.
        if (DTOBaseModel.isValidate(activityPop.getSkuInfo())) {
            showAgreement();
        } else {
            skuIcon.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.GONE);
        }
    }

    private void onConfirmClick(View view) {
        confirm();
    }

    private void onCloseClick(View view) {
        close();
    }

    private void onAgreeClick(View view) {
        toggleAgreed();
    }

    /**
     * A click on the image reports isClickImg as true, while the sub button and SKU icon report
     * false; none of these three paths goes through the fast-click check in confirm().
     */
    private void onLottieClick(View view) {
        confirmAndDismiss(true);
    }

    private void onSubButtonClick(View view) {
        confirmAndDismiss(false);
    }

    private void onSkuIconClick(View view) {
        confirmAndDismiss(false);
    }

    @Override
    public void dismiss() {
        // A repeated call during the 300 ms exit animation returns here, so
        // dismissAllowingStateLoss is queued only once.
        if (dismissing) {
            return;
        }
        dismissing = true;
        // When there is no view to animate, the base dismiss runs at once and skips the exit
        // animation.
        View view = getView();
        if (null != view) {
            animateOut(view);
        } else {
            super.dismiss();
        }
    }

    private void toggleAgreed() {
        setAgreed(!agreed);
        // The new value is saved immediately, so the next showAgreement restores the same tick
        // state.
        UserManager.getInstance().saveMemberProtocolAgreed(agreed);
    }

    private void confirmAndDismiss(boolean isClickImg) {
        if (vipClickListener != null) {
            // Passes (isClickImg, false), whereas the base confirm passes (true, true); the
            // listener can tell the main button apart by the second argument.
            vipClickListener.onConfirm(isClickImg, false);
        }
        dismiss();
    }

    private void animateOut(View rootView) {
        // The root shrinks to zero, slides down half the screen height and fades out, all together
        // over 300 ms at a linear rate.
        float halfScreenHeight = ScreenUtil.getScreenHeight(getContext()) / 2;
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rootView,
                "scaleX", 1.0f, 0.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rootView,
                "scaleY", 1.0f, 0.0f);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(rootView,
                "translationY", 0f, halfScreenHeight);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rootView,
                "alpha", 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXAnimator, scaleYAnimator, translationYAnimator, alphaAnimator);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs 300 ms later, when the host state may already be saved; this variant does
                // not throw in that case.
                dismissAllowingStateLoss();
            }
        });
        set.start();
        // Posted when the animation starts rather than when it ends, so receivers run while the
        // dialog is still visible.
        EventBus.getInstance().post(new EventHub.LoginSuccessEvent());
    }

    private void setAgreed(boolean isAgree) {
        this.agreed = isAgree;
        agreeImage.setImageResource(isAgree
                ? R.drawable.ic_dialog_first_buy_guide_agree
                : R.drawable.ic_dialog_first_buy_guide_disagree);
    }

    private void showAgreement() {
        // In subscription mode the SKU icon is hidden and the agreement row's top margin shrinks
        // to 6 dp, but only if the row sits in a ConstraintLayout.
        if (activityPop.isSubscribe()) {
            skuIcon.setVisibility(View.GONE);
            if (agreementLayout.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) agreementLayout.getLayoutParams();
                lp.topMargin = DensityUtil.dp2px(6.0f);
                agreementLayout.setLayoutParams(lp);
            }
        } else {
            skuIcon.setVisibility(View.VISIBLE);
        }
        agreementLayout.setVisibility(View.VISIBLE);
        String agreeContent = "开通并同意《会员服务协议》";
        if (activityPop.isSubscribe()) {
            agreeContent = "开通并同意《会员服务协议》" + "和《自动续费协议》";
        }

        SpannableString ss = new SpannableString(agreeContent);
        // Each span covers 8 characters, which is exactly the bracketed agreement title including
        // both brackets.
        int start = agreeContent.indexOf("《会员服务协议》");
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.start(getContext(), UrlConfig.CdnUrls.getMemberProtocolUrl());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ColorUtil.parseColor("#999999"));
                ds.setUnderlineText(false);
            }
        }, start, start + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int renewStart = agreeContent.indexOf("《自动续费协议》");
        // Without subscription the renewal title is absent, so indexOf returns -1 and the second
        // span is skipped.
        if (renewStart != -1) {
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    WebViewActivity.start(getContext(), UrlConfig.CdnUrls.getMemberRenewalProtocolUrl());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ColorUtil.parseColor("#999999"));
                    ds.setUnderlineText(false);
                }
            }, renewStart, renewStart + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        agreementText.setVisibility(View.VISIBLE);
        agreementText.setText(ss);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps; the transparent
        // highlight hides the tap background.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(Color.TRANSPARENT);

        // This local value shadows the field; setAgreed then updates both the field and the tick
        // image.
        boolean agreed = UserManager.getInstance().isMemberProtocolAgreed();
        setAgreed(agreed);
    }


    private void startPulseAnimation() {
        // The view scales between 1 and 0.95, reversing every 600 ms with no end, until
        // onDestroyView cancels it.
        PropertyValuesHolder valuesHolderX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.95f);
        PropertyValuesHolder valuesHolderY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.95f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(pulseView, valuesHolderX, valuesHolderY);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setDuration(600);
        pulseAnimator = objectAnimator;
        objectAnimator.start();
    }

    @Override
    public void onDestroyView() {
        // The animator is cancelled before the view is torn down so the infinite pulse stops
        // updating pulseView.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        super.onDestroyView();
    }

    private void startHintAnimation() {
        hintImage.setVisibility(View.VISIBLE);
        // With the pivot at the top-left corner, the image shrinks toward that corner while
        // shifting 4 dp to the left.
        hintImage.setPivotX(0);
        hintImage.setPivotY(0);
        PropertyValuesHolder valuesHolderT = PropertyValuesHolder.ofFloat("translationX", 0, -DensityUtil.dp2px(4.0f));
        PropertyValuesHolder valuesHolderX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f);
        PropertyValuesHolder valuesHolderY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(hintImage, valuesHolderT, valuesHolderX, valuesHolderY);
        // Six repeats give seven 600 ms runs, about 4.2 s in all; the seventh run is forward, so
        // the image ends shrunk and shifted and is then hidden.
        objectAnimator.setRepeatCount(6);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setDuration(600);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hintImage.setVisibility(View.GONE);
            }
        });
        objectAnimator.start();
    }
}
