package com.talrelin.ads;

import android.util.Pair;

import com.biz2345.protocol.core.CloudError;
import com.biz2345.protocol.sdk.interstitial.InterstitialLoadListener;
import com.biz2345.protocol.sdk.interstitial.InterstitialPreloadListener;
import com.biz2345.protocol.sdk.splash.SplashLoadExpandListener;
import com.biz2345.shell.sdk.splash.SplashRequestParam;
import com.melvinex.core.utils.Trace;
import com.mobile2345.permissionsdk.bean.PermissionInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 聚合广告（云广告）的入口：开屏、插屏的请求，推送广告与插屏广告的开关，单个广告位的开关，以及
 * 广告 SDK 可用的权限。The cloud ad SDK itself is not part of this build, so no request ever gets an
 * ad: every load ends in the listener's onError, the path each slot takes when no ad comes.
 */
public class CloudAdManager {

    private static final String TAG = "CloudAdManager";

    /**
     * The error code of a load that found no ad.
     */
    public static final int ERROR_NO_AD = 40020;
    /**
     * The error code of a load refused because its switch is off.
     */
    public static final int ERROR_AD_DISABLED = 40021;

    private static boolean initialized;
    private static boolean pushAdEnable;
    private static boolean interstitialAdEnable;
    private static final Set<String> disabledAdIds = new HashSet<>();
    private static final Set<PermissionInfo> allowedPermissions = new HashSet<>();
    private static final Set<PermissionInfo> deniedPermissions = new HashSet<>();

    /**
     * True once the ad SDK has started. Nothing starts it in this build.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    public static void setPushAdEnable(boolean enable, String scene) {
        Trace.info(TAG, "push ad " + (enable ? "enable" : "disable") + "，scene：" + scene);
        pushAdEnable = enable;
    }

    /**
     * Off until the app turns it on for a user who gets ads; an ad-free member never does.
     */
    public static void setInterstitialAdEnable(boolean enable, String scene) {
        Trace.info(TAG, "interstitial ad " + (enable ? "enable" : "disable") + "，scene：" + scene);
        interstitialAdEnable = enable;
    }

    /**
     * Turns one ad slot off or back on; a slot is on unless turned off.
     */
    public static void setAdEnabled(String adId, boolean enable) {
        if (adId == null) {
            return;
        }
        if (enable) {
            disabledAdIds.remove(adId);
        } else {
            disabledAdIds.add(adId);
        }
    }

    public static boolean isAdEnabled(String adId) {
        return adId != null && !disabledAdIds.contains(adId);
    }

    /**
     * The permissions the ad SDK may (allow true) or may not use.
     */
    public static void updatePermissions(PermissionInfo[] permissions, boolean allow) {
        if (permissions == null) {
            return;
        }
        Set<PermissionInfo> target = allow ? allowedPermissions : deniedPermissions;
        Set<PermissionInfo> other = allow ? deniedPermissions : allowedPermissions;
        target.addAll(Arrays.asList(permissions));
        other.removeAll(Arrays.asList(permissions));
    }

    /**
     * Loads a splash ad ahead of a cold start; listener may be null.
     */
    public static void requestSplash(SplashRequestParam param, SplashLoadExpandListener listener) {
        Trace.info(TAG, "preload splash");
        if (listener != null) {
            listener.onError(noAd());
        }
    }

    public static void loadSplash(SplashRequestParam param, boolean isHot, SplashLoadExpandListener listener) {
        Trace.info(TAG, (isHot ? "hot" : "cold") + " splash load");
        if (listener != null) {
            listener.onError(noAd());
        }
    }

    public static void preloadInterstitial(String adId, InterstitialPreloadListener listener) {
        Trace.info(TAG, "preload interstitial " + adId);
        if (listener != null) {
            listener.onError(interstitialAdEnable ? noAd() : disabled());
        }
    }

    public static void showInterstitial(String adId, InterstitialLoadListener listener) {
        Trace.info(TAG, "show interstitial " + adId);
        if (listener != null) {
            listener.onError(interstitialAdEnable ? noAd() : disabled());
        }
    }

    private static CloudError noAd() {
        return new CloudError(ERROR_NO_AD, "no ad");
    }

    private static CloudError disabled() {
        return new CloudError(ERROR_AD_DISABLED, "ad disabled");
    }

    /**
     * What the app tells the ad SDK: channel, home page, location of the location city, and the
     * switches the SDK asks for.
     */
    public interface ConfigCallback {

        String getAppChannelId();

        Class getHomeActivity();

        /**
         * (latitude, longitude), or null when there is no location city.
         */
        Pair<Double, Double> getLocation();

        boolean isAdSdkGetAppInfoEnable();

        boolean isAllowAdShake();

        /**
         * null when install monitoring is not possible on this device.
         */
        Boolean isAllowMonitorPackageInstall();

        boolean isPushAdEnable();

        boolean isInterstitialAdEnable();
    }
}
