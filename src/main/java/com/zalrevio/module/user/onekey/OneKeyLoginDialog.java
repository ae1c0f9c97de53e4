/*
 * A bottom-anchored login dialog that shows a phone number and requires the user to accept
 * agreements before a one-tap login runs. newInstance packs the phone number, protocol name and
 * URL, and dialog type into arguments, and onCreate copies them into fields before initViews reads
 * them to fill the view. The login button starts UserManager.fastLogin only while agreed is true;
 * otherwise it shakes the agreement row. Each exit path records resultCode before dismissing, and
 * onDismiss uses that shared value to decide whether UserManager is told the dialog simply went
 * away.
 */
package com.zalrevio.module.user.onekey;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.AppInfoUtils;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.widget.CannotCancelLoadingDialogToast;
import com.zalrevio.R;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.databinding.DialogUserOneKeyLoginBinding;
import com.zalrevio.midware.config.DTOAppConfig;
import com.zalrevio.midware.config.DTOOneKeyLoginConfig;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.view.CustomLinkMovementMethod;

public class OneKeyLoginDialog extends BaseDialogFragment<DialogUserOneKeyLoginBinding> {

    public static final String TAG = OneKeyLoginDialog.class.getSimpleName();

    /**
     * Argument keys written by newInstance and read back in onCreate; the two must use the same
     * keys.
     */
    private static final String PHONE_NUMBER_KEY = "phone_number_bundle_key";
    private static final String PROTOCOL_NAME_KEY = "protocol_name_bundle_key";
    private static final String PROTOCOL_URL_KEY = "protocol_url_bundle_key";
    private static final String DIALOG_TYPE_KEY = "dialog_type_bundle_key";

    /**
     * How the dialog ended; only RESULT_NONE and RESULT_CLOSE make onDismiss notify UserManager.
     */
    private static final int RESULT_NONE = 0;
    private static final int RESULT_CLOSE = 1;
    private static final int RESULT_LOGIN = 2;
    private static final int RESULT_CANCEL = 3;

    private static final String USER_AGREEMENT_TEXT = "《用户协议》";
    private static final String PRIVACY_POLICY_TEXT = "《隐私政策》";
    private static final int LINK_COLOR = ColorUtil.parseColor("#3097FD");

    private TextView phoneText;
    private TextView protocolText;
    private TextView scenarioText;
    private ImageView agreeImage;
    private LinearLayout shakeLayout;

    private IOneKeyLoginClickListener clickListener;
    private CannotCancelLoadingDialogToast loadingDialog;
    private ObjectAnimator shakeAnimator;

    private String phoneNumber = "";
    private String protocolName = "";
    private String protocolUrl = "";
    private int dialogType = 0;
    private boolean agreed = false;
    /**
     * Stays RESULT_NONE on a back press or outside touch, because those paths never set it, so
     * they count like the close button.
     */
    private int resultCode = RESULT_NONE;

    public static OneKeyLoginDialog newInstance(String phoneNumber, String protocolName,
            String protocolUrl, OneKeyDialogType dialogType) {
        OneKeyLoginDialog dialog = new OneKeyLoginDialog();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_NUMBER_KEY, phoneNumber);
        bundle.putString(PROTOCOL_NAME_KEY, protocolName);
        bundle.putString(PROTOCOL_URL_KEY, protocolUrl);
        // The enum is stored as its int type, and updateScenarioText compares it against
        // OneKeyDialogType values.
        bundle.putInt(DIALOG_TYPE_KEY, dialogType.getType());
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_one_key_login;
    }

    @Override
    protected DialogUserOneKeyLoginBinding inflateBinding(
            LayoutInflater inflater, ViewGroup container) {
        return DialogUserOneKeyLoginBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        phoneText = binding.phoneText;
        protocolText = binding.protocolText;
        scenarioText = binding.scenarioText;
        agreeImage = binding.agreeIcon;
        shakeLayout = binding.protocolLayout;

        // setupDialogWindow returns early if getDialog() is still null, so the window setup takes
        // effect only once the dialog exists.
        bindClickListeners();
        setupDialogWindow();
        setCancelable(true);

        // Assigned before buildProtocolSpannable runs, because each ProtocolClickSpan is given
        // clickListener when it is built; reversing the order would hand the spans null.
        clickListener = new IOneKeyLoginClickListener() {
            @Override
            public void onUserProtocolClick() {
                Trace.log(TAG, "onUserProtocolClick() ...");
                openProtocol(UrlConfig.CdnUrls.getUserProtocolUrl());
            }

            @Override
            public void onPrivacyPolicyClick() {
                Trace.log(TAG, "onPrivacyPolicyClick() ...");
                openProtocol(UrlConfig.CdnUrls.getAboutUsPolicyUrl());
            }

            @Override
            public void onOperatorProtocolClick() {
                Trace.log(TAG, "onOperatorProtocolClick() ...");
                openProtocol(protocolUrl);
            }
        };

        // With a 4-character operator name, the prefix is 7 characters, so the user agreement
        // spans indexes 11 to 17, the privacy policy 18 to 24, and protocolName starts at 25.
        protocolText.setText(buildProtocolSpannable(
                "同意以下内容：" + AppInfoUtils.getOperatorName(AppContextHolder.getContext())
                        + USER_AGREEMENT_TEXT + "、" + PRIVACY_POLICY_TEXT + "和"
                        + protocolName + " "
        ));

        CustomLinkMovementMethod movementMethod =
                (CustomLinkMovementMethod) CustomLinkMovementMethod.getInstance();
        // Besides the link spans, this text-click callback toggles agreement, so tapping the
        // sentence works like tapping the icon.
        movementMethod.setOnTextClickListener(this::toggleAgreement);
        protocolText.setMovementMethod(movementMethod);
        // A highlight color of 0 is fully transparent, so pressing a link shows no selection
        // background.
        protocolText.setHighlightColor(0);

        if (phoneText != null) {
            phoneText.setText(phoneNumber);
        }

        updateScenarioText();
        trackEvent("show", null);
    }

    private void bindClickListeners() {
        binding.closeButton.setOnClickListener(this::onCloseClick);
        binding.loginButton.setOnClickListener(this::onLoginClick);
        binding.cancelButton.setOnClickListener(this::onCancelClick);
        agreeImage.setOnClickListener(this::onAgreeIconClick);
    }

    /**
     * Each span covers the first occurrence of its text only. If protocolName is empty, indexOf
     * returns 0 and a zero-length span is set at the start. If it is null, indexOf throws before
     * append, so the catch returns an empty builder.
     */
    private SpannableStringBuilder buildProtocolSpannable(String text) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        try {
            int userProtocolIndex = text.indexOf(USER_AGREEMENT_TEXT);
            int privacyPolicyIndex = text.indexOf(PRIVACY_POLICY_TEXT);
            int operatorProtocolIndex = text.indexOf(protocolName);

            spannableString.append(text);

            if (userProtocolIndex != -1) {
                spannableString.setSpan(
                        new ProtocolClickSpan(0, LINK_COLOR, clickListener),
                        userProtocolIndex, userProtocolIndex + USER_AGREEMENT_TEXT.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (privacyPolicyIndex != -1) {
                spannableString.setSpan(
                        new ProtocolClickSpan(1, LINK_COLOR, clickListener),
                        privacyPolicyIndex, privacyPolicyIndex + PRIVACY_POLICY_TEXT.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (operatorProtocolIndex != -1) {
                spannableString.setSpan(
                        new ProtocolClickSpan(2, LINK_COLOR, clickListener),
                        operatorProtocolIndex, operatorProtocolIndex + protocolName.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            // Ignore
        }
        return spannableString;
    }

    private void openProtocol(String url) {
        WebViewActivity.loadProtocol(getActivity(), url);
    }

    private void toggleAgreement() {
        setAgreed(!agreed);
    }

    /**
     * Keeps the agreed flag and the icon in step; this is the only place besides the field default
     * that writes agreed.
     */
    private void setAgreed(boolean isAgree) {
        agreed = isAgree;
        agreeImage.setImageResource(
                isAgree ? R.drawable.ic_member_protocol_agree
                       : R.drawable.ic_member_protocol_disagree
        );
    }

    /**
     * If the config or its one-click tips are invalid, the text keeps whatever the layout set.
     */
    private void updateScenarioText() {
        DTOAppConfig appConfig = AppConfigManager.getInstance().getAppConfig();
        if (!DTOBaseModel.isValidate(appConfig)) {
            return;
        }

        DTOOneKeyLoginConfig oneKeyLoginConfig = appConfig.getOneClickLoginTips();
        if (!DTOBaseModel.isValidate(oneKeyLoginConfig)) {
            return;
        }

        // Users who never logged in get the first-trial text whatever dialogType is; the type only
        // picks among the other three texts for returning users.
        if (!UserManager.getInstance().hasLoggedInBefore()) {
            scenarioText.setText(oneKeyLoginConfig.getTrailScenarioFirst());
        } else if (dialogType == OneKeyDialogType.RE_LOGIN.getType()) {
            scenarioText.setText("登录失败，请重新登录");
        } else if (dialogType == OneKeyDialogType.TRY_USE.getType()) {
            scenarioText.setText(oneKeyLoginConfig.getTrailScenarioNotFirst());
        } else {
            scenarioText.setText(oneKeyLoginConfig.getBuyVipScenario());
        }
    }

    private void setupDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        // A transparent background plus full-width, wrap-height bottom gravity makes the content
        // sit as a sheet at the bottom edge, with a 0.5 dim behind it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.PopupAnimation);
        window.setDimAmount(0.5f);

        if (window.getDecorView() != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams != null) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }

        dialogHelper.onWindowConfigured();
    }

    private void onCloseClick(View view) {
        // RESULT_CLOSE makes onDismiss notify UserManager that the dialog was closed.
        resultCode = RESULT_CLOSE;
        dismiss();
    }

    private void onLoginClick(View view) {
        // Without agreement, no login is attempted, and the shake points the user to the agreement
        // row.
        if (!agreed) {
            playShakeAnimation();
        } else {
            // The fast-click guard applies only on the login path and returns before trackEvent,
            // so a suppressed click reports nothing.
            if (ClickUtil.isFastClick()) {
                return;
            }
            showLoading("登录中，请稍候");
            // The loading toast is shown first and closed again in onLoginResult.
            UserManager.getInstance().fastLogin(
                    getActivity(),
                    this::onLoginResult,
                    null
            );
        }
        // The column records the agreement state at the moment of the click.
        trackEvent("click", agreed ? "同意协议" : "未同意协议");
    }

    private void onCancelClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        // Set before dismiss so onDismiss skips the dismissal notice; the cancel path instead
        // hands off to loginWithScene.
        resultCode = RESULT_CANCEL;
        dismiss();
        UserManager.getInstance().loginWithScene(getActivity(), null);
        trackEvent("cancel", agreed ? "同意协议" : "未同意协议");
    }

    private void onAgreeIconClick(View view) {
        setAgreed(!agreed);
    }

    /**
     * The success flag is not read; either outcome closes both the dialog and the loading toast.
     * RESULT_LOGIN keeps onDismiss from notifying UserManager. dismissAllowingStateLoss lets the
     * callback close the dialog even after state has been saved.
     */
    private void onLoginResult(boolean success) {
        resultCode = RESULT_LOGIN;
        dismissAllowingStateLoss();
        dismissLoadingDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the fields keep their empty defaults; with them, a null passed to
        // newInstance comes back as null.
        if (getArguments() != null) {
            phoneNumber = getArguments().getString(PHONE_NUMBER_KEY);
            protocolName = getArguments().getString(PROTOCOL_NAME_KEY);
            protocolUrl = getArguments().getString(PROTOCOL_URL_KEY);
            dialogType = getArguments().getInt(DIALOG_TYPE_KEY);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the animator and closes the loading toast so neither outlives the fragment.
        cancelShakeAnimation();
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Back press, outside touch and the close button all reach this check with RESULT_NONE or
        // RESULT_CLOSE.
        if (resultCode == RESULT_CLOSE || resultCode == RESULT_NONE) {
            UserManager.getInstance().notifyFastLoginDialogDismiss();
        }
    }

    private void cancelShakeAnimation() {
        if (shakeAnimator != null && shakeAnimator.isRunning()) {
            shakeAnimator.cancel();
        }
    }

    /**
     * Clearing the reference makes repeated calls, from onLoginResult and then onDestroy, do
     * nothing.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    private void showLoading(String message) {
        // Any earlier toast is closed first, so at most one is held. With no fragment manager,
        // nothing is shown, but onLoginClick still starts the login.
        dismissLoadingDialog();
        if (getFragmentManager() == null) {
            return;
        }
        loadingDialog = ToastUtils.createLoadingToast(message);
        if (loadingDialog != null) {
            loadingDialog.show(getFragmentManager(), "oneKeyLoadingDialog");
        }
    }

    private void playShakeAnimation() {
        // Cancelling first makes repeated taps restart the shake from the beginning instead of
        // stacking animators.
        cancelShakeAnimation();

        // Keyframes swing +12, -12, +8 and -8 dp, returning to 0 between each and at the end, so
        // the row comes back to its place. The decelerate curve over 400 ms makes the early swings
        // fastest.
        shakeAnimator = ObjectAnimator.ofFloat(shakeLayout, View.TRANSLATION_X,
                0f, DensityUtil.dp(12.0F), 0f, DensityUtil.dp(-12.0F), 0f,
                DensityUtil.dp(8.0F), 0f, DensityUtil.dp(-8.0F), 0f);
        shakeAnimator.setInterpolator(new DecelerateInterpolator());
        shakeAnimator.setDuration(400);
        shakeAnimator.start();
    }

    /**
     * Label and page are fixed for every event from this dialog; only action and column vary, and
     * the column is null for the show event.
     */
    private void trackEvent(String action, String column) {
        EventReporter.report(new EventBuilder()
                .setAction(action)
                .setLabel("fastLogin")
                .setPage("vipDetailPage")
                .setColumn(column));
    }

    public interface OnKeyLoginListener {
        void onLoginComplete(boolean success);
    }
}
