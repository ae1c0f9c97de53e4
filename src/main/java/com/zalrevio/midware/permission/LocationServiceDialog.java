/*
 * Shows a centered agreement dialog for the location service whose text turns the third-party data
 * sharing list phrase into a tappable link to a web page. Agree and disagree taps go to one
 * OnClickListener before the dialog dismisses itself. initView wires both buttons, builds the
 * linked text with buildAgreementText and then styles the window. The window setup matches the
 * other location dialogs: no title, no closing on outside touch, a transparent background and a
 * width of 290 dp.
 */
package com.zalrevio.midware.permission;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.databinding.DialogLocationServiceBinding;
import com.zalrevio.module.browser.WebViewActivity;

public class LocationServiceDialog extends BaseDialogFragment<DialogLocationServiceBinding> {

    /**
     * The exact phrase searched for in the agreement text; only its first occurrence becomes a
     * link.
     */
    private static final String thirdPartyListLabel = "第三方数据共享清单";
    /**
     * Parsed once when the class loads and used as the link color.
     */
    private static final int linkColor = ColorUtil.parseColor("#3097FD");
    private OnClickListener listener;

    /**
     * Copies content into a new builder and, if the label is found, covers it with a clickable
     * span. For the text that initView passes, the label starts at index 18 and is 9 characters
     * long, so the span runs from 18 to 27, which is the end of the text. EXCLUSIVE_INCLUSIVE lets
     * text appended at that end join the span. If an exception is thrown, the builder is returned
     * as it was filled so far.
     */
    private SpannableStringBuilder buildAgreementText(String content) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        try {
            int startIdx = content.indexOf(thirdPartyListLabel);
            spannable.append(content);
            if (startIdx != -1) {
                spannable.setSpan(
                        new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                // 第三方数据共享清单
                                WebViewActivity.loadProtocol(getActivity(),
                                        UrlConfig.CdnUrls.getSdkCollectInfoUrl());
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(linkColor);
                            }
                        }, startIdx, startIdx + thirdPartyListLabel.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } catch (Exception ex) {
        }
        return spannable;
    }

    /**
     * The listener runs before dismiss; with the helper's listener, agreeing stores the flag and
     * runs the pending request.
     */
    private void onAgreeClick(View view) {
        if (listener != null) {
            listener.onAgree();
        }
        dismiss();
    }

    private void onDisagreeClick(View view) {
        if (listener != null) {
            listener.onDisagree();
        }
        dismiss();
    }
    
    private void setupDialogWindow() {
        Dialog dialog = getDialog();
        
        if (dialog == null) {
            return;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.65F);
        if (window.getDecorView() != null) { // 去除 padding
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtil.dp2px(290.0F);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Reached only when both the dialog and its window exist, because of the early returns
        // above.
        PermissionDialogRecorder.onDialogShown();
    }

    @Override
    protected void initView() {
        binding.agreeButton.setOnClickListener(this::onAgreeClick);
        binding.disagreeButton.setOnClickListener(this::onDisagreeClick);
        
        SpannableStringBuilder sp = buildAgreementText("该服务与第三方合作，信息处理规则详见第三方数据共享清单");
        if (sp != null) {
            binding.agreementText.setVisibility(View.VISIBLE);
            binding.agreementText.setText(sp);
            // The movement method is what lets the clickable span receive taps, and the
            // transparent highlight hides the press highlight on the link.
            binding.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            binding.agreementText.setHighlightColor(Color.TRANSPARENT);
        } else {
            binding.agreementText.setVisibility(View.INVISIBLE);
        }
        setupDialogWindow();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_location_service;
    }

    @Override
    protected DialogLocationServiceBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogLocationServiceBinding.inflate(inflater, container, false);
    }

    public void setClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {

        void onAgree();

        void onDisagree();
    }
}
