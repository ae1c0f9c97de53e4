/*
 * Wraps the feedback SDK. It is initialized lazily on the first call to showFeedback or
 * getAppendContact. showFeedback then supplies location, an account id and a device-info text
 * before opening the problem screen. The initialized flag is read without a lock in ensureInit and
 * checked again inside the synchronized doInit, so simultaneous first calls configure the SDK
 * once. Links tapped inside feedback content go to the in-app web view or the deep-link router.
 */
package com.zalrevio.sdkmanager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.AppInfoUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.NumberUtil;
import com.feedback2345.sdk.FeedbackConfigApplier;
import com.feedback2345.sdk.FeedbackManager;
import com.feedback2345.sdk.callback.GetAppendContactCallback;
import com.statistic2345.util.WlbOAIDUtils;
import com.zalrevio.R;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.config.AbConfigEntity;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.notification.push.PushDeviceIdManager;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.config.SdkConfigProvider;
import com.zalrevio.utils.AppUtils;
import com.zalrevio.utils.DeviceIdHelper;
import com.zalrevio.utils.PageRouter;
import com.talrelin.locate.helper.LocationCache;

import java.util.List;

/**
 * feedback SDK的辅助初始化类:
 */
public class FeedbackHelper {

    /**
     * Set at the start of doInit, before the SDK setup calls, so a setup call that throws is not
     * retried.
     */
    private static boolean initialized;

    private static void ensureInit(Application application) {
        if (!initialized) {
            doInit(application);
        }
    }

    /**
     * 进入意见反馈页面
     */
    public static void showFeedback() {
        ensureInit(AppContextHolder.getApplication());
        String latitude = LocationCache.getLatitude();
        String longitude = LocationCache.getLongitude();
        // GPS is supplied only when both cached strings are non-empty. Longitude is passed before
        // latitude in this call.
        if (StringUtil.isAllNotEmpty(latitude, longitude)) {
            FeedbackConfigApplier.APPLIER()
                    .provideGpsInformation(LocationCache.getAddress(), NumberUtil.getDouble(longitude), NumberUtil.getDouble(latitude));
        }

        String passId = UserManager.getInstance().getUserTag();
        if (TextUtils.isEmpty(passId)) {
            // A null or empty user tag is sent as "0".
            passId = "0";
        }
        FeedbackConfigApplier.APPLIER().providePassId(passId);

        FeedbackManager.enterProblemActivity(AppContextHolder.getApplication(),
                AppInfoUtils.getVersionName(AppContextHolder.getApplication()),
                buildDeviceInfo(), null, null);
    }

    public static void getAppendContact(Context context, int type, int days, GetAppendContactCallback callback) {
        ensureInit(AppContextHolder.getApplication());
        FeedbackManager.getAppendContact(context, type, days, callback);
    }

    /**
     * Joins labelled fields with full-width commas. The push device id is added only when
     * non-empty, and each non-null AB entry adds its own "AbTest方案" segment as description:plan
     * value, so two entries give two segments. Any exception discards the partial text and returns
     * an empty string.
     */
    public static String buildDeviceInfo() {
        StringBuilder feedbackAppendInfo = new StringBuilder();
        try {
            feedbackAppendInfo.append("打包时间：").append("20260430_1740");
            // uid
            feedbackAppendInfo.append("，移动武林榜Uid：").append(DeviceIdHelper.getUid(AppContextHolder.getApplication(), "unknown"));
            // oaid
            feedbackAppendInfo.append("，OAID：").append(WlbOAIDUtils.getOaid());
            // 城市
            feedbackAppendInfo.append("，已添加城市：").append(AreaModel.getInstance().getAreaNames(AppContextHolder.getApplication()));
            // 包渠道
            feedbackAppendInfo.append("，包渠道：").append(AppUtils.getChannel(AppContextHolder.getApplication()));
            // 归因渠道
            feedbackAppendInfo.append("，归因渠道：").append(AppConfigManager.getInstance().getAppConfig().getAttrChannel());
            // 推送设备id
            String pushDeviceId = PushDeviceIdManager.getInstance().getDeviceId();
            if (!TextUtils.isEmpty(pushDeviceId)) {
                feedbackAppendInfo.append("，推送设备id：").append(pushDeviceId);
            }
            // ab测试方案
            List<AbConfigEntity> abTestList = AbTestManager.getAbConfigList();
            if (abTestList != null && !abTestList.isEmpty()) {
                for (AbConfigEntity abEntity : abTestList) {
                    if (abEntity != null) {
                        feedbackAppendInfo.append("，AbTest方案：").append(abEntity.abDesc);
                        feedbackAppendInfo.append(":").append(AbTestManager.getPlanValue(abEntity));
                    }
                }
            }

            // 用户信息
            feedbackAppendInfo.append("，").append(UserManager.getInstance().getMemberInfoText());
        } catch (Exception e) {
           e.printStackTrace();
           return "";
        }
        return feedbackAppendInfo.toString();
    }

    private static synchronized void doInit(Application application) {
        if (null != application && !initialized) {
            initialized = true;
            // Device-info access follows the privacy agreement state at first init and is not
            // updated again here.
            FeedbackManager.setAllowedGetDeviceInfo(PrivacyStateManager.isPrivacyAgreed());
            FeedbackManager.initFeedbackManager(application, false);

            // 一般性配置
            FeedbackConfigApplier.APPLIER()
                    .provideAppKey(SdkConfigProvider.getConfig().get2345FeedBackAppId(), SdkConfigProvider.getConfig().get2345FeedBackAppKey())
                    .provideFeedbackContentHint("如需更快帮助，请在下方留下您的联系方式哦！\n" +
                            "\n" +
                            "请您详细说说遇到的问题或建议，我们将尽快回复。")
                    .provideFeedbackContentMinInputLength(3)
                    .provideFeedbackTheme(R.style.feedbackCustomTheme, true)
                    .provideUploadPictureSectionTitleString(0, "上传图片有助于更快地解决您的问题（选填)")
                    .provideContactUsSectionTitleString(0, "为便于沟通，请您留下有效的联系方式（选填）")
                    .provideContactHint("留下您的手机号、微信、QQ等信息，以便及时联系")
                    .provideRequestPermission(true);

            // 反馈内容链接点击处理
            FeedbackManager.setProblemLinkHandleListener((context, url) -> {
                // An empty URL is reported as not handled. Every other URL returns true, even when
                // a disabled feature blocks opening it, so the SDK treats the link as consumed.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }

                if (!UserManager.getInstance().isDisabledFeature()) {
                    // Only http and https URLs open the web view. Any other scheme goes to the
                    // deep-link router.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        WebViewActivity.start(context, url);
                    } else {
                        PageRouter.openDeepLink(context, url);
                    }
                }
                return true;
            });
        }
    }

    public static int getFeedbackMode() {
        // Constant. No branch returns another mode.
        return 2;
    }


}
