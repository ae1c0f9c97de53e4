/*
 * Builds the membership-expired dialog from a DTOVipExpiredPop and wires up its buttons. initView
 * caches the binding's views, then runs one bind method per view, and each bind method shows or
 * hides its view based on the pop's data. Numbers in the title, and discount or number text in the
 * content, are enlarged and recolored with spans. The agreement line gets clickable spans that
 * open protocol pages in WebViewActivity. The checkbox state is read from and saved back to
 * UserManager, and the confirm and close buttons hand off to the base dialog's confirm and close.
 */
package com.zalrevio.module.flow.member.view;

import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.databinding.DialogMemberShipExpiredBinding;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.module.user.bean.DTOVipExpiredPop;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemberShipExpiredDialog extends MemberDialog<DialogMemberShipExpiredBinding> {
    private static final String TAG = "MemberShipExpiredDialog";

    /**
     * Source of all shown text, set only by the one-argument constructor; with the no-argument
     * constructor it stays null, and each bind method then relies on DTOBaseModel.isValidate to
     * pick its hidden or fallback branch.
     */
    private DTOVipExpiredPop expiredPop;

    private TextView titleView;
    private TextView contentView;
    private TextView subContentView;
    private TextView agreementView;
    private ImageView agreeImage;
    private TextView buttonView;

    /**
     * Checkbox state, written only through setAgreed so the icon in agreeImage always matches it.
     */
    private boolean agreed;

    public MemberShipExpiredDialog() {
    }

    public MemberShipExpiredDialog(DTOVipExpiredPop expiredPop) {
        this.expiredPop = expiredPop;
    }

    @Override
    protected void initView() {
        super.initView();
        binding.btnConfirm.setOnClickListener(v -> onBuyClicked(v));
        binding.btnClose.setOnClickListener(v -> onCloseClicked(v));

        // These fields must be assigned before the bind calls below, since every bind method reads
        // them.
        titleView = binding.tvTitle;
        contentView = binding.tvContent;
        subContentView = binding.tvSubContent;
        agreementView = binding.tvAgreement;
        agreeImage = binding.ivAgree;
        buttonView = binding.labelDialogButton;

        bindTitle();
        bindContent();
        bindSubContent();
        bindAgreement();
        bindAgreeCheckbox();
        bindButton();
    }

    @Override
    protected DialogMemberShipExpiredBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogMemberShipExpiredBinding.inflate(inflater, container, false);
    }

    private void bindTitle() {
        // Html.fromHtml strips the markup first, so the digit offsets found below refer to the
        // rendered text, and the SpannableString wraps that same text, so the offsets line up.
        if (DTOBaseModel.isValidate(expiredPop) && !TextUtils.isEmpty(expiredPop.getTitle())) {
            Spanned spanned = Html.fromHtml(expiredPop.getTitle());
            SpannableString spannableString = new SpannableString(spanned);

            Matcher matcher;
            Pattern pattern = Pattern.compile("(\\d+)");
            matcher = pattern.matcher(spanned);
            // Each run of digits gets its own 1.5x size span and color span; a title containing
            // "30" and "7" gets two separate styled runs, and all other characters keep the
            // default look.
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.5f);
                spannableString.setSpan(relativeSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ColorUtil.parseColor("#C73200"));
                spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            titleView.setVisibility(View.VISIBLE);
            titleView.setText(spannableString);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    private void bindContent() {
        if (DTOBaseModel.isValidate(expiredPop) && !TextUtils.isEmpty(expiredPop.getContent())) {
            // The discount pattern is tried first; highlightDiscount makes the view visible and
            // sets its text even without a match, and when it finds nothing
            // highlightNumbersAndFree overwrites that text with its own styling, which stays plain
            // if it also matches nothing.
            Spanned spanned = Html.fromHtml(expiredPop.getContent());
            boolean match = highlightDiscount(spanned);
            if (match) {
                Trace.d(TAG, "content match discount");
            } else if (match = highlightNumbersAndFree(spanned)) {
                Trace.d(TAG, "content match number and free");
            } else {
                Trace.d(TAG, "content no match");
            }

            // With no sub-content the content gets 10dp more top margin; the cast requires
            // contentView's parent to be a LinearLayout.
            if (!StringUtil.isNotEmpty(expiredPop.getSubContent())) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.topMargin += DensityUtil.dp2px(10.0f);
                contentView.setLayoutParams(layoutParams);
            }

        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Marks each number followed by the discount character, including that character; the optional
     * decimal part means "8.5" plus it becomes one four-character span and "7" plus it a
     * two-character span, each scaled by 4/3.25 (about 1.23). Returns whether anything matched.
     */
    private boolean highlightDiscount(Spanned spanned) {
        if (spanned == null) return false;
        SpannableString spannableString = new SpannableString(spanned);
        Pattern pattern = Pattern.compile("(\\d+\\.?\\d*)折");
        Matcher matcher = pattern.matcher(spanned);
        boolean match = false;
        while (matcher.find()) {
            match = true;
            int start = matcher.start();
            int end = matcher.end();
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(4f / 3.25f);
            spannableString.setSpan(relativeSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ColorUtil.parseColor("#C73200"));
            spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(spannableString);
        return match;
    }

    /**
     * Marks every digit run and every occurrence of the free word, comparing the matched text to
     * give the free word 4/3.25 scaling and digit runs 1.5x; it writes to contentView whether or
     * not anything matched.
     */
    private boolean highlightNumbersAndFree(Spanned spanned) {
        if (spanned == null) return false;
        SpannableString spannableString = new SpannableString(spanned);
        Pattern pattern = Pattern.compile("(\\d+|免费)");
        Matcher matcher = pattern.matcher(spanned);
        boolean match = false;
        while (matcher.find()) {
            match = true;
            int start = matcher.start();
            int end = matcher.end();
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(
                    TextUtils.equals("免费", spanned.subSequence(start, end).toString()) ? 4.0f / 3.25f : 1.5f);
            spannableString.setSpan(relativeSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ColorUtil.parseColor("#C73200"));
            spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(spannableString);
        return match;
    }

    private void bindSubContent() {
        if (DTOBaseModel.isValidate(expiredPop) && !TextUtils.isEmpty(expiredPop.getSubContent())) {
            subContentView.setVisibility(View.VISIBLE);
            subContentView.setText(expiredPop.getSubContent());
        } else {
            subContentView.setVisibility(View.GONE);
        }
    }

    private void bindAgreement() {
        if (!DTOBaseModel.isValidate(expiredPop)) {
            agreementView.setVisibility(View.GONE);
        } else {
            String agreementText = "开通并同意《会员服务协议》";
            // The auto-renew agreement title is appended only when the pop's SKU is valid and is a
            // subscription.
            if (DTOBaseModel.isValidate(expiredPop.getSkuInfo()) && expiredPop.getSkuInfo().isSubscribe()) {
                agreementText = "开通并同意《会员服务协议》和《自动续费协议》";
            }

            SpannableString spannableString = new SpannableString(agreementText);
            // Span offsets come from indexOf on the same string the SpannableString wraps, so each
            // clickable span covers exactly its bracketed title.
            int vipAgreementIndex = agreementText.indexOf("《会员服务协议》");
            ClickableSpan vipAgreementClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    WebViewActivity.start(getContext(), UrlConfig.CdnUrls.getMemberProtocolUrl());
                }

                // Replaces the default link look with a fixed color and no underline, after super
                // has set the rest of the paint state.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ColorUtil.parseColor("#b3ffffff"));
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(vipAgreementClickableSpan, vipAgreementIndex, vipAgreementIndex + "《会员服务协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int autoRenewAgreementIndex = agreementText.indexOf("《自动续费协议》");
            // indexOf gives -1 when the shorter text was chosen, so this second span is added only
            // for subscriptions.
            if (autoRenewAgreementIndex != -1) {
                ClickableSpan autoRenewAgreementClickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        WebViewActivity.start(getContext(), UrlConfig.CdnUrls.getMemberRenewalProtocolUrl());
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ColorUtil.parseColor("#b3ffffff"));
                        ds.setUnderlineText(false);
                    }
                };
                spannableString.setSpan(autoRenewAgreementClickableSpan, autoRenewAgreementIndex, autoRenewAgreementIndex + "《自动续费协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            agreementView.setVisibility(View.VISIBLE);
            agreementView.setText(spannableString);
            // LinkMovementMethod is what routes taps to the ClickableSpans, so without it the
            // links would not respond; the transparent highlight hides the tap background.
            agreementView.setMovementMethod(LinkMovementMethod.getInstance());
            agreementView.setHighlightColor(Color.TRANSPARENT);
        }
    }

    private void bindAgreeCheckbox() {
        agreeImage.setOnClickListener(this::onAgreeClicked);
        // The initial state comes from the stored agreement flag, so a choice made in an earlier
        // dialog carries over.
        setAgreed(UserManager.getInstance().isMemberProtocolAgreed());
    }

    private void bindButton() {
        if (!DTOBaseModel.isValidate(expiredPop)) {
            buttonView.setText("立即续费");
        } else {
            // The pop's button text is used as given, with no fallback when it is empty.
            buttonView.setText(expiredPop.getBtnText());
        }
    }

    private void onBuyClicked(View view) {
        confirm();
    }

    private void onCloseClicked(View view) {
        close();
    }

    private void onAgreeClicked(View view) {
        // Toggles, then saves the new value so the next dialog starts with it.
        setAgreed(!agreed);
        UserManager.getInstance().saveMemberProtocolAgreed(agreed);
    }

    private void setAgreed(boolean agreed) {
        this.agreed = agreed;
        agreeImage.setImageResource(agreed ? R.drawable.ic_dialog_first_buy_guide_agree : R.drawable.ic_dialog_first_buy_guide_disagree);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_member_ship_expired;
    }
}
