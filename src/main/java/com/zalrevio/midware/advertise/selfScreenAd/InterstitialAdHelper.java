/*
 * Requests, preloads and shows an interstitial ad through CloudAdManager, and records per-ad show
 * counts and times in PrefsStore. tryShowInterstitialAd takes the first screen ad from the launch
 * config, runs the show gate, then calls requestAndShowAd. preRequestNextAd preloads an ad into
 * the shared preloadStatus. When a show is waiting on that preload, either the preload callback or
 * a timeout sends the ad on to display, whichever comes first. Listener callbacks keep the static
 * screenAdStatus up to date and store show timestamps that the public getters read back.
 */
package com.zalrevio.midware.advertise.selfScreenAd;

import android.app.Activity;
import android.content.Intent;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.log.LogRecorder;
import com.melvinex.core.log.LogMessageBuilder;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtil;
import com.biz2345.protocol.core.CloudError;
import com.biz2345.protocol.core.CloudInterstitial;
import com.biz2345.protocol.sdk.interstitial.InterstitialLoadListener;
import com.biz2345.protocol.sdk.interstitial.InterstitialPreloadListener;
import com.zalrevio.aireport.tracker.AIReportTracker;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.IntentDispatcher;
import com.zalrevio.midware.advertise.launchads.DTOAdList;
import com.zalrevio.midware.advertise.launchads.LaunchAdConfig;
import com.zalrevio.midware.advertise.splash.SplashAdObserver;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.utils.AppUsageTracker;
import com.talrelin.ads.AdConfigProvider;
import com.talrelin.ads.CloudAdManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Almost all state and logic are static, so every caller shares one request flow; the only
 * instance member is the background hook from AppStateMonitor.
 */
public class InterstitialAdHelper extends AppStateMonitor.AppStateListener {
    private static final String TAG = "InterstitialAdHelper";

    /**
     * Used by tryShowInterstitialAd only to tag its log line, so the scene does not change the
     * request flow.
     */
    public enum Scene {
        WARM_SPLASH_AD_HIDE,    // warm start splash ad hide
        COLD_START,             // cold start
        HOT_START,              // hot start
        AI_REPORT_RETRY
    }

    private enum ScreenAd {
        GONE,
        SHOWING;
    }

    // pre request interstitial ad status
    public enum ScreenAdPreloadStatus {
        INIT,
        SUCCESS,
        FAILED
    }

    /**
     * Set to SHOWING only by the listener's onShow and back to GONE by click, close, error or a
     * background move while the screen is locked; isAdShowing reads it.
     */
    private static ScreenAd screenAdStatus = ScreenAd.GONE;

    /**
     * Holds the timeout timer while a show waits for a preload; a live, undisposed value tells the
     * preload's onLoaded that a show is pending.
     */
    private static Disposable waitDisposable;

    public static boolean isRequesting = false;

    public static void setPendingIntent(Intent intent) {
        pendingIntent = intent;
    }

    private static Intent pendingIntent;


    // consumes the pending intent and checks whether it allows showing the ad
    private static boolean checkIntentFrom() {

        boolean result;
        if (pendingIntent != null) {
            result = IntentDispatcher.isValidIntent(pendingIntent);
            pendingIntent = null;
            if (!result) {
                Trace.warn(TAG, "checkIntentFrom fail");
                return false;
            }
        }

        Trace.info(TAG, "checkIntentFrom pass");
        return true;
    }

    private static boolean checkPreRequestAllowed(DTOSelfScreenAd ad) {
        Trace.warn(TAG, "preRequestInterstitialAd suspend，not support ad");
        return false;
    }

    /**
     * check show self screen self ad with validity time and num of presentations
     */
    private static boolean canShowSelfScreenAd(int id, int validity, int showNum) {
        long last = PrefsStore.getInstance().getLong("last_show_self_screen_ad_dialog_time_" + id, 0L);
        int todayCount = PrefsStore.getInstance().getInt("today_show_self_screen_ad_dialog_count_" + id, 0);
        if (DateUtil.isToday(last)) {
            if (todayCount >= showNum) {
                return false;
            }
        } else {
            PrefsStore.getInstance().saveInt("today_show_self_screen_ad_dialog_count_" + id, 0);
            if (DateUtil.getDaysSince(new Date(last)) < validity) {
                return false;
            }
        }
        return true;
    }

    private static boolean checkFirstShowToday(int id, DTOSelfScreenAd ad) {
        if (DateUtil.isToday(PrefsStore.getInstance().getLong("last_show_self_screen_ad_dialog_time_" + id))
                || DateUtil.isToday(PrefsStore.getInstance().getLong("last_show_self_screen_ad_dialog_time_"))) {
            Trace.info(TAG, "showInterstitialAd first show check pass，isn't daily first");
            return true;
        }

        PrefsStore.getInstance().saveLong("last_show_self_screen_ad_dialog_time_", System.currentTimeMillis());
        boolean isNewUser = AppUsageTracker.isFirstDayOfInstall();
        if (isNewUser ? ad.isShowForTheFirstTime() : ad.isOldUserShowForTheFirstTime()) {
            Trace.info(TAG, "showInterstitialAd first check pass，" + (isNewUser ? "new user" : "old user") + " allow daily first show");
            return true;
        } else {
            Trace.warn(TAG, "showInterstitialAd first check fail，" + (isNewUser ? "new user" : "old user") + " isn't allow daily first show");
            return false;
        }

    }

    /**
     * The "screen" position id from the launch config wins, and the AdConfigProvider id is the
     * fallback; preload and show both call this, so they ask for the same id.
     */
    private static String getInterstitialAdId() {
        return StringUtil.firstNonEmpty(
                LaunchAdConfig.getInstance().getAdIdByPosition("screen"),
                AdConfigProvider.getConfig().getInterstitialAd()
        );
    }

    private static boolean checkShowAllowed(Activity activity, boolean isWarmStart, DTOSelfScreenAd ad) {
        Trace.warn(TAG, "showInterstitialAd suspend，not support ad");
        return false;
    }

    /**
     * check waiting time for warm start ad request interval
     */
    private static boolean isWarmRequestWithinLimit(long limit) {
        long lastWarmRequestInsertAdTime = PrefsStore.getInstance().getLong("last_request_warm_insert_ad_time", 0L);
        return System.currentTimeMillis() - lastWarmRequestInsertAdTime < limit;
    }

    /**
     * check waiting time for warm start ad show limits
     */
    private static boolean isWithinWarmInsertLimit() {
        DTOSelfScreenAd ad = getFirstScreenAd();
        if (ad == null) {
            return false;
        }
        return SplashAdObserver.getInstance().getBackgroundStayTime() < TimeUnit.MINUTES.toMillis(ad.getWarmInterstitialShowLimit());
    }


    private static ScreenAdPreloadStatus preloadStatus;

    /**
     * pre-request the next interstitial ad; if a show is waiting for it, show it once loaded
     */
    public static void preRequestNextAd(String source) {

        DTOSelfScreenAd ad = getFirstScreenAd();
        if (!checkPreRequestAllowed(ad)) {
            return;
        }
        Trace.info(TAG, "preRequest next interstitialAd，from:" + source);

        String interstitial = getInterstitialAdId();
        preloadStatus = ScreenAdPreloadStatus.INIT;
        CloudAdManager.preloadInterstitial(interstitial, new InterstitialPreloadListener() {
            @Override
            public void onError(CloudError cloudError) {
                Trace.info(TAG, "preRequest onError");
                preloadStatus = ScreenAdPreloadStatus.FAILED;
                LogRecorder.error("ad_interstitial",
                        cloudError != null
                                ? LogMessageBuilder.build("req_error，isPreRequest：true", cloudError.getCode(), cloudError.getMessage())
                                : "req_error，isPreRequest：true");
            }

            @Override
            public void onLoaded(boolean isDownload) {
                preloadStatus = ScreenAdPreloadStatus.SUCCESS;
                // Disposing the timer before showing stops the timeout from showing a second time,
                // and nulling it makes any later onLoaded take the no-show branch.
                if (waitDisposable != null && !waitDisposable.isDisposed()) {
                    Trace.info(TAG, "preRequest onLoaded, cancel wait and show");
                    waitDisposable.dispose();
                    waitDisposable = null;
                    requestAndShowAd(ad, false);
                } else {
                    Trace.info(TAG, "preRequest onLoaded, isn't need to show");
                }
            }
        });

    }

    public static boolean isAdShowing() {
        return screenAdStatus == ScreenAd.SHOWING;
    }

    /**
     * request and show screen ad if the show checks pass
     */
    public static void tryShowInterstitialAd(Activity activity, boolean isWarmStart, Scene scene) {
        Trace.info(TAG, "ready show，isFromWarm：" + isWarmStart + "，scene：" + scene);

        DTOSelfScreenAd ad = getFirstScreenAd();
        if (ad != null) {
            ad.setWarm(isWarmStart);
        }

        if (!checkShowAllowed(activity, isWarmStart, ad)) {
            return;
        }
        Trace.info(TAG, "show ad check pass，isFromWarm：" + isWarmStart);

        requestAndShowAd(ad, true);

    }

    /**
     * needWait is true only from tryShowInterstitialAd. Re-entries from the timer or the preload
     * callback pass false, so recursion is at most one level deep.
     */
    private static void requestAndShowAd(DTOSelfScreenAd ad, boolean needWait) {
        isRequesting = true;
        long waitTime = AppConfigManager.getInstance().getAppConfig().getWaitPreRequestInterstitialAdTime();
        boolean needWaitPreRequest = needWait;
        // The cloud switch and a negative wait time can each turn waiting off; then the code goes
        // straight to showing, even when a preload is still running.
        if (needWaitPreRequest && !AppConfigManager.getInstance().getAppConfig().isInterstitialPreRequest()) {
            Trace.info(TAG, "preRequest cloud switch close, don't wait");
            needWaitPreRequest = false;
        }

        if (needWaitPreRequest && waitTime < 0) {
            Trace.info(TAG, "cloud config waitPreRequestInterstitialAdTime < 0, don't wait");
            needWaitPreRequest = false;
        }

        // Example with waitTime 500 ms. A preload that lands at 300 ms cancels this timer and
        // shows with preloadStatus SUCCESS, in "preRequest" mode. If it lands at 800 ms, the timer
        // fires at 500 while the status is still INIT, and with needWait false the else branch
        // makes a "normal" request.
        if (preloadStatus == ScreenAdPreloadStatus.INIT && needWaitPreRequest) {
            Trace.info(TAG, "wait preRequest result " + waitTime + "ms");

            waitDisposable = Observable.timer(waitTime, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // Disposing here makes waitDisposable.isDisposed() true, so a preload that
                        // finishes after the timeout will not trigger a second show.
                        if (waitDisposable != null) {
                            waitDisposable.dispose();
                        }
                        Trace.info(TAG, "wait preRequest result timeout");
                        requestAndShowAd(ad, false);
                    });
        } else {
            // Only an already completed preload counts as preRequest; INIT or FAILED, or a null
            // status, falls through to a normal request, and the flag is passed to the listener
            // for event tagging.
            boolean isPreRequest = preloadStatus == ScreenAdPreloadStatus.SUCCESS;
            if (isPreRequest) {
                Trace.info(TAG, "show cached preRequest ad");
            } else {
                Trace.info(TAG, "request ad to show");
            }
            trackAdEvent("request", isPreRequest, ad.isWarm());
            LogRecorder.info("ad_interstitial", "req_total");
            String interstitial = getInterstitialAdId();
            // The warm request time is stored before the show call, so it marks when the request
            // was made, not whether it succeeded.
            if (ad.isWarm()) {
                recordWarmRequestTime();
            }
            CloudAdManager.showInterstitial(interstitial, createLoadListener(ad, isPreRequest, ad.isWarm()));
        }
    }

    /**
     * mode, isPreRequest and isWarm are fixed when the listener is built, so every event from one
     * show carries the same tags.
     */
    private static InterstitialLoadListener createLoadListener(DTOSelfScreenAd screenAd, boolean isPreRequest, boolean isWarm) {
        String mode = isPreRequest ? "preRequest" : "normal";
        return new InterstitialLoadListener() {
            // A click clears the showing state like a close, and it also posts the home guide
            // dialog event.
            @Override
            public void onClick() {
                Trace.info(TAG, mode + " onClick");
                screenAdStatus = ScreenAd.GONE;
                trackAdEvent("click", isPreRequest, isWarm);
                EventBus.getInstance().post(new EventHub.ShowHomeGuideDialogEvent());
            }

            @Override
            public void onClose() {
                Trace.info(TAG, mode + " onClose");
                screenAdStatus = ScreenAd.GONE;
                trackAdEvent("close", isPreRequest, isWarm);
                EventBus.getInstance().post(new EventHub.ShowHomeGuideDialogEvent());
            }

            // Errors reset the state and post the guide event too, so the home flow goes on even
            // when no ad appears; unlike click and close, no tracking event is sent.
            @Override
            public void onError(CloudError cloudError) {
                Trace.info(TAG, mode + " onError");
                screenAdStatus = ScreenAd.GONE;
                EventBus.getInstance().post(new EventHub.ShowHomeGuideDialogEvent());
                String errorMessage = "req_error，isPreRequest：" + isPreRequest;
                LogRecorder.error("ad_interstitial",
                        cloudError != null
                                ? LogMessageBuilder.build(errorMessage, cloudError.getCode(), cloudError.getMessage())
                                : errorMessage);
            }

            @Override
            public void onLoaded(boolean isDownload) {
                Trace.info(TAG, mode + " onLoaded");
                trackAdEvent("requestSuccess", isPreRequest, isWarm);
            }

            @Override
            public void onLoaded(CloudInterstitial cloudInterstitial) {
                Trace.info(TAG, mode + " onLoaded with CloudInterstitial");
            }

            // Only an actual show updates the per-id count, the show times and the AI report; a
            // load alone only tracks "requestSuccess".
            @Override
            public void onShow() {
                Trace.info(TAG, mode + " onShow");
                screenAdStatus = ScreenAd.SHOWING;
                recordShowTime(screenAd);
                trackAdEvent("show", isPreRequest, isWarm);
                AIReportTracker.getInstance().reportShow();
                LogRecorder.info("ad_interstitial", "ad_result_show");
            }
        };
    }


    /**
     * get the first screen ad config
     */
    public static DTOSelfScreenAd getFirstScreenAd() {
        DTOAdList adList = LaunchAdConfig.getInstance().getAdList();
        if (!DTOBaseModel.isValidate(adList)) {
            return null;
        }
        List<DTOSelfScreenAd> screenAds = adList.getScreen();
        if (!CollectionUtil.isAllNotEmpty(screenAds)) {
            return null;
        }
        DTOSelfScreenAd screenAd = screenAds.get(0);
        if (!DTOBaseModel.isValidate(screenAd)) {
            return null;
        }
        return screenAd;
    }

    public static int getDaysSinceLastShow(int id) {
        // An id that was never shown reads 0L, so the day count runs from the epoch date.
        return DateUtil.getDaysSince(new Date(PrefsStore.getInstance().getLong("last_show_self_screen_ad_dialog_time_" + id, 0L)));
    }

    /**
     * The stored count is not reset when a new day starts, so it is masked here instead. For
     * example, a stored 3 with the last show yesterday returns 0.
     */
    public static int getTodayShowCount(int itemId) {
        int count = PrefsStore.getInstance().getInt("today_show_self_screen_ad_dialog_count_" + itemId, 0);
        if (!DateUtil.isToday(PrefsStore.getInstance().getLong("last_show_self_screen_ad_dialog_time_" + itemId, 0L))) {
            count = 0;
        }
        return count;
    }

    /**
     * record screen ad show time
     */
    private static void recordShowTime(DTOSelfScreenAd ad) {
        // With a null ad, the per-id keys are skipped but the warm-insert show time is still
        // written.
        if (ad != null) {
            PrefsStore.getInstance().saveLong("last_show_self_screen_ad_dialog_time_" + ad.getId(), System.currentTimeMillis());
            // Increments the raw stored value; getTodayShowCount ignores it unless the last show
            // time, written just above, is today.
            PrefsStore.getInstance().saveInt("today_show_self_screen_ad_dialog_count_" + ad.getId(), PrefsStore.getInstance().getInt("today_show_self_screen_ad_dialog_count_" + ad.getId(), 0) + 1);
        }
        PrefsStore.getInstance().saveLong("last_show_warm_insert_ad_time", System.currentTimeMillis());
    }

    public static long getLastWarmInsertShowTime() {
        return PrefsStore.getInstance().getLong("last_show_warm_insert_ad_time", 0L);
    }

    @Override
    public void onBecameBackground() {
        // The showing state is cleared only when the app goes to background with the screen
        // locked; a normal switch away leaves SHOWING as it was.
        if (ScreenUtil.isScreenLocked(AppContextHolder.getContext())) {
            screenAdStatus = ScreenAd.GONE;
        }
    }

    /**
     * Every ad event carries the same category and source; only the action, the mode (preRequest
     * or normal) and the start type (warm or cold) vary.
     */
    private static void trackAdEvent(String action, boolean isPreRequest, boolean isWarm) {
        EventReporter.report(
                new EventBuilder()
                        .setAction(action)
                        .setCategory("zycpAd")
                        .setSource("syhSDK")
                        .setMode(isPreRequest ? "preRequest" : "normal")
                        .setStartType(isWarm ? "warm" : "cold")
        );

    }


    /**
     * Called only on the warm branch of requestAndShowAd; it overwrites the key that
     * isWarmRequestWithinLimit reads.
     */
    private static void recordWarmRequestTime() {
        PrefsStore.getInstance().saveLong("last_request_warm_insert_ad_time", System.currentTimeMillis());
    }
}
