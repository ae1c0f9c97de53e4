/*
 * Gates the news feed on API 29 or later, privacy consent and not being in restricted mode. It
 * also plugs a loader into NewsLauncher that fills each ad slot with an express ad. init clears
 * the stored ad ids, initializes NewsLauncher and calls setupNewsAds. refreshNews repeats the ad
 * setup so that switch changes take effect. Every ad id handed to the loader is added to a JSON
 * set in PrefsStore under "news_ad_id", which getNewsAdIds reads back. The fragment factory takes
 * its offsets from the status bar and the bottom tab bar.
 */
package com.zalrevio.sdkmanager;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.JsonUtils;
import com.biz2345.protocol.core.CloudError;
import com.biz2345.protocol.core.CloudNative;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.midware.ad.express.ExpressAdListener;
import com.zalrevio.midware.ad.express.ExpressAdManager;
import com.zalrevio.midware.ad.express.config.ExpressAdConfig2;
import com.zalrevio.midware.ad.express.view.BaseExpressAdContainerView;
import com.zalrevio.midware.ad.express.view.WhiteAdViewConfig;
import com.zalrevio.midware.advertise.launchads.LaunchAdConfig;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.news.NewsEntryUIOptions;
import com.zalrevio.news.NewsLauncher;
import com.zalrevio.news.ad.NewsAdRegistry;
import com.zalrevio.news.ui.fragment.NewsChannelsFragment;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.view.OneDayListView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 信息流管理
 */
public class NewsFlowManager {

    private static final String TAG = "NewsFlowManager";
    private static final String NEWS_AD_ID_KEY = "news_ad_id";

    private static final int NO_OFFSET = 0;
    /**
     * Bottom padding in dp used while the tab bar is shown; getBottomOffset converts it to pixels.
     */
    private static final int BOTTOM_OFFSET = 68;

    /**
     * 判断信息流功能是否开启
     * <p>
     * 需满足条件：
     * 1. Android SDK 支持（API 29+）
     * 2. 用户已同意隐私政策
     * 3. 未处于受限模式
     *
     * @return true 功能开启；false 功能关闭
     */
    public static boolean isNewsFlowEnabled() {
        return isSdkSupported() && PrivacyStateManager.isPrivacyAgreed() && !PrivacyStateManager.isRestrictedMode();
    }

    /**
     * Merges id into the stored set. The saved JSON array is parsed into a HashSet, the new id is
     * added and the whole set is rewritten. For example, stored ["a","b"] plus "a" stays two ids,
     * and plus "c" gives three.
     */
    private static void saveNewsAdId(@NonNull String id) {
        if (!StringUtil.isNotEmpty(id)) {
            return;
        }
        Set<String> adIds = new HashSet<>();
        String adIdsJson = PrefsStore.getInstance().getString(NEWS_AD_ID_KEY, "");
        if (StringUtil.isNotEmpty(adIdsJson)) {
            List<String> savedAdIds = JsonUtils.parseArray(adIdsJson, String.class);
            if (CollectionUtil.isAllNotEmpty(savedAdIds)) {
                adIds.addAll(savedAdIds);
            }
        }
        adIds.add(id);
        PrefsStore.getInstance().saveString(NEWS_AD_ID_KEY, JsonUtils.toJson(adIds));
    }

    private static void clearNewsAdIds() {
        PrefsStore.getInstance().remove(NEWS_AD_ID_KEY);
    }

    @Nullable
    public static List<String> getNewsAdIds() {
        String adIdsJson = PrefsStore.getInstance().getString(NEWS_AD_ID_KEY, "");
        if (StringUtil.isNotEmpty(adIdsJson)) {
            return JsonUtils.parseArray(adIdsJson, String.class);
        }
        return null;
    }

    private static int getBottomOffset() {
        // Gives 68 dp in pixels while the bottom bar is shown, and 0 otherwise.
        return DensityUtil.dp2px(TabManager.isBottomBarShown() ? BOTTOM_OFFSET : NO_OFFSET);
    }

    /**
     * 初始化信息流，并配置信息流广告。
     *
     * @param application 应用实例
     */
    public static void init(Application application) {
        // Runs before every guard, so the stored ad ids are reset on each init even when the feed
        // stays disabled.
        clearNewsAdIds();
        if (application == null) {
            return;
        }
        if (!isSdkSupported()) {
            Trace.d(TAG, "信息流初始化中止，不支持信息流");
            return;
        }
        if (!PrivacyStateManager.isPrivacyAgreed()) {
            Trace.d(TAG, "信息流初始化中止，游客模式");
            return;
        }
        NewsLauncher.init(application);
        setupNewsAds();
        Trace.d(TAG, "信息流初始化成功");
        OneDayListView.updateInterceptEvent();
    }

    /**
     * 获取新闻频道容器 Fragment 实例。
     * 参数说明：
     * - TopOffset：顶部偏移量。
     * - bottomOffset：底部偏移量。
     *
     * @param addTopOffset 是否添加顶部偏移量
     * @return 新闻频道容器 Fragment 实例
     */
    public static NewsChannelsFragment getNewsChannelsFragment(boolean addTopOffset) {
        NewsEntryUIOptions options = NewsEntryUIOptions.create()
                .setTopOffset(addTopOffset ? ScreenUtil.getStatusBarHeight(AppContext.getContext()) : NO_OFFSET)
                .setBottomOffset(getBottomOffset());
        return NewsLauncher.createFragment(options);
    }

    public static boolean isNewsHidden() {
        if (isNewsFlowEnabled()) {
            // An enabled feed can still be hidden by the remote "moduleHomeNews" switch.
            return !AppConfigManager.getInstance().isModuleEnabled("moduleHomeNews");
        }
        return true;
    }

    public static boolean isNewsAdHidden() {
        // Ads are hidden whenever the news is hidden; otherwise the "moduleHomeNewsAd" switch
        // decides.
        if (isNewsHidden()) {
            return true;
        }
        return !LaunchAdConfig.getInstance().isAdEnabled("moduleHomeNewsAd");
    }

    public static boolean isNewsChannelsFragment(Fragment f) {
        return f instanceof NewsChannelsFragment;
    }

    public static boolean isSdkSupported() {
        // Q is API level 29.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static void setupNewsAds() {
        boolean isNewsAdBlocked = NewsFlowManager.isNewsAdHidden();
        // When ads are blocked the loader is cleared as well as disabled. When ads are allowed,
        // each slot request is forwarded to loadNewsAd.
        NewsLauncher.setAdDisabled(isNewsAdBlocked);
        if (isNewsAdBlocked) {
            NewsLauncher.setAdLoader(null);
        } else {
            NewsLauncher.setAdLoader((activity, container, channelId, position, adId,
                    listener) -> loadNewsAd(activity, container, channelId, position, adId, listener));
        }
    }

    private static void loadNewsAd(@NonNull Activity activity, @NonNull FrameLayout container,
                                   String channelId, int position, String adId,
                                   NewsAdRegistry.AdListener listener) {
        // Activities that are no longer alive get no ad, and the slot is left untouched.
        if (!AppContextHolder.isActivityAlive(activity)) {
            return;
        }
        // Emptied first so that a reused container never keeps a previous ad view.
        container.removeAllViews();
        saveNewsAdId(adId);
        ExpressAdConfig2 config = new ExpressAdConfig2(adId, channelId, position);

        WhiteAdViewConfig adViewConfig = new WhiteAdViewConfig();
        ExpressAdManager manager = ExpressAdManager.create(adViewConfig, config);
        // Only two callbacks reach the news listener: the rendered view on load, and close. Errors
        // and the other events are dropped.
        manager.setAdListener(new ExpressAdListener() {
            @Override
            public void onError(CloudError cloudError) {

            }

            @Override
            public void onLoaded(View view) {
                if (listener != null) {
                    listener.onAdShow(view);
                }
            }

            @Override
            public void onLoaded(CloudNative cloudNative) {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onCheck(boolean needChecked, String s) {

            }

            @Override
            public void onClick(boolean b) {

            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        BaseExpressAdContainerView adView = new BaseExpressAdContainerView(activity);
        // The ad view fills the slot's width and wraps its height. The manager then loads the ad
        // into it.
        container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        manager.load(adView, activity);
    }


    public static void refreshNews() {
        // Re-applies the intercept state and the ad switches without re-initializing NewsLauncher.
        OneDayListView.updateInterceptEvent();
        setupNewsAds();
    }
}
