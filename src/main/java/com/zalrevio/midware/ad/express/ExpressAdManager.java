package com.zalrevio.midware.ad.express;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.biz2345.protocol.core.CloudError;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.Trace;
import com.talrelin.ads.CloudAdManager;
import com.zalrevio.midware.ad.express.config.IAdConfig;
import com.zalrevio.midware.ad.express.view.IAdContainerView;
import com.zalrevio.midware.ad.express.view.IAdViewConfig;
import com.zalrevio.midware.advertise.launchads.LaunchAdConfig;
import com.zalrevio.module.account.UserManager;

import ads.legacy.express.AdParams;
import ads.legacy.express.AdRequest;
import ads.legacy.express.ExpressAdLoader;

/**
 * 信息流模板广告位：把一个广告位（IAdConfig）按样式（IAdViewConfig）加载进容器。A load first checks
 * the slot (valid id and flag, its switch in the ad config on, the slot not turned off, ads on for
 * the user), then requests through the express ad loader. A failed check or a load without an ad
 * hides the container, so the slot stays out of sight.
 */
public class ExpressAdManager {

    private static final String TAG = "ExpressAdManager";

    private final IAdViewConfig adViewConfig;
    private final IAdConfig adConfig;
    private final String cityName;
    private ExpressAdListener adListener;
    private IAdContainerView container;
    private View adView;
    private boolean destroyed;

    public ExpressAdManager(IAdViewConfig adViewConfig, IAdConfig adConfig) {
        this(adViewConfig, adConfig, null);
    }

    private ExpressAdManager(IAdViewConfig adViewConfig, IAdConfig adConfig, String cityName) {
        this.adViewConfig = adViewConfig;
        this.adConfig = adConfig;
        this.cityName = cityName;
    }

    public static ExpressAdManager create(IAdViewConfig adViewConfig, IAdConfig adConfig) {
        return new ExpressAdManager(adViewConfig, adConfig);
    }

    /**
     * The city name is passed with the request, for ads about the city's weather.
     */
    public static ExpressAdManager createWithCity(IAdViewConfig adViewConfig, IAdConfig adConfig, String cityName) {
        return new ExpressAdManager(adViewConfig, adConfig, cityName);
    }

    /**
     * Whether the slot with this flag may show at all: ads are on for the user (ad-free members get
     * none) and the slot's switch in the ad config is on.
     */
    public static boolean isAdEnabled(String adFlag) {
        return UserManager.getInstance().isAdEnabled() && LaunchAdConfig.getInstance().isAdEnabled(adFlag);
    }

    public static boolean isExpressAdEnabled(String adFlag) {
        return isAdEnabled(adFlag);
    }

    public void setAdListener(ExpressAdListener adListener) {
        this.adListener = adListener;
    }

    public IAdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * The loaded ad view, or null while there is none.
     */
    public View getAdView() {
        return adView;
    }

    /**
     * Keeps the container for a later load, e.g. while its page is not showing.
     */
    public void holdAdContainer(IAdContainerView container) {
        if (container != null) {
            this.container = container;
            container.setConfig(adViewConfig, adConfig);
        }
    }

    /**
     * Loads the ad into the container; a null container loads into the one held before.
     */
    public void bindAd(IAdContainerView container, Activity activity) {
        holdAdContainer(container);
        load(this.container, activity);
    }

    public void loadAd(IAdContainerView container, Context context) {
        bindAd(container, context instanceof Activity ? (Activity) context : null);
    }

    public void showAd(IAdContainerView container, Activity activity) {
        bindAd(container, activity);
    }

    /**
     * The page with the slot has shown: the held container, if any, gets its ad.
     */
    public void onAdShown(Activity activity) {
        if (container != null && !container.isAddAdView()) {
            load(container, activity);
        }
    }

    public void onVisibilityChanged(boolean visible, String from) {
        Trace.d(TAG, adFlag() + " visibility " + visible + "，from：" + from);
        if (visible) {
            onAdShown(null);
        }
    }

    public void load(IAdContainerView container, Activity activity) {
        if (destroyed) {
            return;
        }
        holdAdContainer(container);
        String failReason = checkSlot();
        if (failReason != null) {
            Trace.info(TAG, adFlag() + " check fail：" + failReason);
            hideContainer();
            if (adListener != null) {
                adListener.onCheck(false, failReason);
            }
            return;
        }
        if (adListener != null) {
            adListener.onCheck(true, "");
        }
        report("request");
        ExpressAdLoader.createExpressAd(new AdParams.AdParamsBuilder()
                .setTitle(cityName)
                .setWidth(adViewConfig == null ? 0 : adViewConfig.getAcceptedWidth())
                .setHeight(adViewConfig == null ? 0 : adViewConfig.getAcceptedHeight())
                .setCount(1)
                .setShowClose(adConfig.isSupportClose())
                .build());
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setSlotId(adConfig.getAdId())
                .setActivity(activity)
                .setTag(adConfig.getAdFlag())
                .setCount(1)
                .build();
        new ExpressAdLoader().loadExpressAd(request, this::onLoadError);
    }

    /**
     * Null when the slot may request an ad, else why not.
     */
    private String checkSlot() {
        if (adConfig == null || !adConfig.isValid()) {
            return "ad config invalid";
        }
        if (!UserManager.getInstance().isAdEnabled()) {
            return "ad disabled for user";
        }
        if (!LaunchAdConfig.getInstance().isAdEnabled(adConfig.getAdFlag())) {
            return "ad switch close";
        }
        if (!CloudAdManager.isAdEnabled(adConfig.getAdId())) {
            return "ad slot disabled";
        }
        return null;
    }

    private void onLoadError(String message) {
        if (destroyed) {
            return;
        }
        Trace.info(TAG, adFlag() + " load error：" + message);
        report("requestFail");
        hideContainer();
        if (adListener != null) {
            adListener.onError(new CloudError(CloudAdManager.ERROR_NO_AD, message));
        }
    }

    private void hideContainer() {
        adView = null;
        if (container != null) {
            container.removeAdView();
            container.setVisibility(View.GONE);
        }
    }

    private void report(String action) {
        if (adConfig == null || !adConfig.isSupportStatistics()) {
            return;
        }
        EventReporter.report(new EventBuilder()
                .setAction(action)
                .setType(adConfig.getStatisticsType())
                .setPageName(adConfig.getStatisticsPageName())
                .setPosition(adConfig.getStatisticsPosition()));
    }

    private String adFlag() {
        return adConfig == null ? "null" : adConfig.getAdFlag();
    }

    public void destroy() {
        destroyed = true;
        hideContainer();
        container = null;
        adListener = null;
    }
}
