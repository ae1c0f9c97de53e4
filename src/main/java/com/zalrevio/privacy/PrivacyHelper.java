package com.zalrevio.privacy;

import android.app.Activity;
import android.os.Process;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.melvinex.core.framework.EventBus;
import com.melvinex.core.statistics.exit.AppExitHandler;
import com.zalrevio.AppBootstrap;
import com.zalrevio.appstart.DelayedTaskScheduler;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.event.EventHub;
import com.zalrevio.sdkmanager.SdkInitializer;
import com.zalrevio.utils.PageRouter;

import java.util.concurrent.TimeUnit;

/**
 * The privacy decisions: the first-start consent (agree or decline), a tourist's later agreement
 * and the revocation from the settings.
 */
public class PrivacyHelper {

    private static final String CONSENT_TITLE = "用户协议与隐私政策";
    private static final String USER_PROTOCOL = "《用户协议》";
    private static final String PRIVACY_POLICY = "《隐私政策》";

    /**
     * Shows the first-start consent. It cannot be dismissed without a choice: "同意" agrees,
     * "不同意" enters tourist mode; afterDecision runs after either.
     */
    public static AlertDialog showConsentDialog(Activity activity, Runnable afterDecision) {
        TextView message = new TextView(activity);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                activity.getResources().getDisplayMetrics());
        message.setPadding(padding, padding / 2, padding, 0);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setText(buildConsentText(activity));
        message.setMovementMethod(LinkMovementMethod.getInstance());

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(CONSENT_TITLE)
                .setView(message)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> {
                    agreeOnFirstStart();
                    if (afterDecision != null) {
                        afterDecision.run();
                    }
                })
                .setNegativeButton("不同意", (d, which) -> {
                    declineOnFirstStart();
                    if (afterDecision != null) {
                        afterDecision.run();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    private static CharSequence buildConsentText(Activity activity) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append("感谢您使用本应用！我们依据相关法律法规制定了");
        appendLink(text, USER_PROTOCOL, activity, UrlConfig.CdnUrls.getUserProtocolUrl());
        text.append("和");
        appendLink(text, PRIVACY_POLICY, activity, UrlConfig.CdnUrls.getPrivacySummaryUrl());
        text.append("，请您仔细阅读并充分理解。点击“同意”即表示您已阅读并同意上述协议，"
                + "我们将为您提供完整的服务；点击“不同意”将进入游客模式，仅可浏览基础天气信息，"
                + "您可以随时在游客模式下同意协议。");
        return text;
    }

    private static void appendLink(SpannableStringBuilder text, String label, Activity activity, String url) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PageRouter.openWebPageWithTitle(activity, url, label);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * First start, consent agreed: the official flow starts (SDKs, UI task, then the deferred
     * tasks).
     */
    public static void agreeOnFirstStart() {
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        SdkInitializer.setPrivacyAgreed(true);
        AppBootstrap.enterMainFlow();
        DelayedTaskScheduler.schedule(TimeUnit.SECONDS.toMillis(20));
    }

    /** First start, consent declined: the app is entered in tourist mode. */
    public static void declineOnFirstStart() {
        PrivacyStateManager.setState(PrivacyStateManager.State.TOURIST);
        AppBootstrap.enterMainFlow();
    }

    /**
     * A tourist agreed on the guide page opened from {@code scene}: the app turns official and the
     * page that opened the guide gets a scene event so it can go on with what the user asked for.
     */
    public static void agreeAsTourist(String scene) {
        if (PrivacyStateManager.isAgreed()) {
            return;
        }
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        AppBootstrap.switchGuestToFormalUser();
        EventBus.getInstance().post(new EventHub.SceneEvent(scene));
    }

    /**
     * Withdraws the agreement: the decision is cleared, so the next start asks again, and the app
     * is closed.
     */
    public static void revokePrivacyAgreement(Activity activity) {
        PrivacyStateManager.setState(PrivacyStateManager.State.LIMITED);
        SdkInitializer.setPrivacyAgreed(false);
        if (activity != null) {
            activity.finishAffinity();
            AppExitHandler.onExit(activity);
        }
        Process.killProcess(Process.myPid());
    }
}
