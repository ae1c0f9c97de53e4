/*
 * Decides whether a splash ad may be shown and records how often it has been shown, then hosts the
 * ad view over an activity. The static check methods read persisted timestamps and counters from
 * PrefsStore, the remote switch in LaunchAdConfig and the background stay time measured by
 * SplashAdObserver. The static showing flag is shared by every controller and by the observer. It
 * is set in show, cleared in destroy and settable through setShowing, and it keeps two splash
 * requests from overlapping. Each instance owns at most one SplashAdView and forwards resume,
 * pause and destroy to it.
 */
package com.zalrevio.midware.advertise.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ViewUtils;
import com.biz2345.shell.sdk.splash.SplashRequestParam;
import com.zalrevio.activity.CoveryActivity;
import com.zalrevio.homepage.IntentDispatcher;
import com.zalrevio.midware.advertise.launchads.DTOSplashAd;
import com.zalrevio.midware.advertise.launchads.LaunchAdConfig;
import com.zalrevio.utils.AppUsageTracker;
import com.talrelin.ads.CloudAdManager;

import java.util.concurrent.TimeUnit;

/**
 * 闪屏广告控制器，包含冷/热启闪屏管理、预检模块
 */
public class SplashAdController {

    public static final String TAG = "SplashAdController";
    /**
     * Static, so a splash shown from one controller also blocks a hot splash triggered by
     * SplashAdObserver.
     */
    private static boolean showing = false;

    /**
     * Created lazily by show and attached to the activity's content; destroy detaches it and sets
     * it back to null.
     */
    private SplashAdView adView;

    /**
     * One-shot input for checkFrom, which reads it once and clears it.
     */
    private static Intent pendingIntent;

    /**
     * Logs and returns false whatever context is passed, so preloadSplashAd returns before
     * building any request.
     */
    private static boolean preloadCheck(Context context) {
        Trace.info(TAG, "preload splash ad check start");
        Trace.warn(TAG, "preload splash ad check fail，isn't support splash ad");
        return false;
    }

    /**
     * Passes when there is no config, when the first app open was today, or when the daily marker
     * is already today. Otherwise it is the first check of the day for an older user, and
     * config.isShowForTheFirstTimePerDay decides.
     */
    private static boolean checkOldUserFirstShow(DTOSplashAd config) {
        if (config == null) {
            Trace.info(TAG, "checkOldUserFirstShow pass，config is null");
            return true;
        }
        if (DateUtil.isSameDay(AppUsageTracker.getFirstOpenTime(), System.currentTimeMillis())) {
            Trace.info(TAG, "checkOldUserFirstShow pass，is new user");
            return true;
        }
        if (DateUtil.isToday(PrefsStore.getInstance().getLong("record_ad_count_time"))) {
            Trace.info(TAG, "checkOldUserFirstShow pass，isn't daily first");
            return true;
        }
        Trace.info(TAG, "update first show timestamp");
        // The marker is written before the config is consulted, so even after a failure here the
        // next call today passes at the isToday step.
        PrefsStore.getInstance().saveLong("record_ad_count_time", System.currentTimeMillis());
        if (config.isShowForTheFirstTimePerDay()) {
            Trace.info(TAG, "checkOldUserFirstShow pass，allow daily first show");
            return true;
        }

        Trace.warn(TAG, "checkOldUserFirstShow fail，isn't allow daily first show");
        return false;
    }

    private static boolean checkNewUserFirst() {
        // A missing key reads as TRUE, so the first call ever fails and flips the flag, and every
        // later call passes.
        boolean isNewUserFirst = PrefsStore.getInstance().getBoolean("is_new_user", Boolean.TRUE);
        if (isNewUserFirst) {
            Trace.warn(TAG, "checkNewUserFirst fail，is new user first");
            PrefsStore.getInstance().saveBoolean("is_new_user", false);
        } else {
            Trace.info(TAG, "checkNewUserFirst pass，isn't new user first");
        }
        return !isNewUserFirst;
    }

    /**
     * 检测前后台停留时长
     *
     * @return true：停留时间大于等于后台停留时间限制
     */
    private static boolean checkBackgroundStayTime(DTOSplashAd config) {
        if (config == null) {
            Trace.info(TAG, "checkBackgroundStayTime pass，config is null");
            return true;
        }
        // With a limit of 5 the threshold is 300000 ms. The observer resets the stay time to 0 on
        // backgrounding and sets it only just before tryShowHotSplash, so a check made at any
        // other moment compares 0.
        return SplashAdObserver.getInstance().getBackgroundStayTime() >= TimeUnit.MINUTES.toMillis(config.getWarmLaunchShowLimit());
    }

    private static boolean checkFrom() {
        if (pendingIntent != null) {
            boolean containFrom = IntentDispatcher.isIntentValid(pendingIntent);
            // Cleared before the result is used, so each intent is judged once and a later call
            // without a new intent passes.
            pendingIntent = null;
            if (!containFrom) {
                Trace.warn(TAG, "checkFrom fail");
                return false;
            }
        }

        Trace.info(TAG, "checkFrom pass");
        return true;
    }

    public static boolean checkSilentTime(DTOSplashAd config) {
        if (config == null) {
            Trace.info(TAG, "checkSilentTime pass，config is null");
            return true;
        }

        if (config.getSilentTime() <= 0) {
            Trace.info(TAG, "checkSilentTime pass，silentTime <=0");
            return true;
        }

        // For example, silentTime 3 and a diffDays of 2 since first open gives 2 < 3, so the check
        // fails until diffDays reaches 3.
        int spanDays = DateUtil.diffDays(AppUsageTracker.getFirstOpenTime(), System.currentTimeMillis());
        if (spanDays >= config.getSilentTime()) {
            Trace.info(TAG, "checkSilentTime pass，spanDays：" + spanDays + " >= silentTime：" + config.getSilentTime());
            return true;
        }

        Trace.info(TAG, "checkSilentTime fail，spanDays：" + spanDays + " < silentTime：" + config.getSilentTime());
        return false;
    }

    private static boolean checkShow() {
        //避免在闪屏广告正在展示时再次发起闪屏广告请求
        if (SplashAdController.showing) {
            Trace.warn(TAG, "checkShow fail");
            return false;
        }

        Trace.info(TAG, "checkShow pass");
        return true;
    }

    private static boolean checkShowCount(DTOSplashAd config) {
        if (config == null) {
            Trace.info(TAG, "checkShowCount pass，config is null");
            return true;
        }

        int count = getCurrentShowCount();
        int limit = config.getShowLimitCount();
        // Limit 3 with count 3 fails, and a limit of 0 or less always fails; the count resets
        // daily through getCurrentShowCount.
        if (count < limit) {
            Trace.info(TAG, "checkShowCount pass，limit：" + limit + "，count:" + count);
        } else {
            Trace.warn(TAG, "checkShowCount fail，limit：" + limit + "，count:" + count);
        }

        return count < limit;
    }


    private static boolean checkOpenScreenSwitch() {
        boolean isOpen = LaunchAdConfig.getInstance().isSwitchOpen("openScreen");
        if (isOpen) {
            Trace.info(TAG, "openScreenAd switch open");
        } else {
            Trace.warn(TAG, "openScreenAd switch close");
        }
        return isOpen;
    }

    private static boolean checkNet() {
        if (NetStateUtils.isNetworkConnected(AppContextHolder.getContext())) {
            // Being connected is not enough: a 2G connection also fails the check.
            if (NetStateUtils.isNetwork2G(AppContextHolder.getContext())) {
                Trace.warn(TAG, "checkNet fail，net is 2g");
                return false;
            }
        } else {
            Trace.warn(TAG, "checkNet fail，net isn't connected");
            return false;
        }

        Trace.info(TAG, "checkNet pass");
        return true;
    }

    public static long getLastCoveryShowTime() {
        return PrefsStore.getInstance().getLong("last_show_covery_time", 0L);
    }

    public static int getCurrentShowCount() {
        // The stored count belongs to the day of the last recorded show. If that show was
        // yesterday, the count reads as 0 even though the stored int is older.
        if (DateUtil.isSameDay(getLastCoveryShowTime(), System.currentTimeMillis())) {
            return PrefsStore.getInstance().getInt("current_ad_show_count", 0);
        }
        return 0;
    }


    public static boolean isShowing() {
        return showing;
    }

    /**
     * 检测是否展示闪屏广告，当前不支持闪屏广告，总是返回false
     */
    public static boolean checkLaunchSplashAd(boolean isHotSplashAd) {
        Trace.info(TAG, (isHotSplashAd ? "hot" : "cold") + " splash ad check start");
        Trace.warn(TAG, (isHotSplashAd ? "hot" : "cold") + " splash ad check fail，isn't support splash ad");
        return false;
    }

    /**
     * 预加载闪屏广告
     */
    public static void preloadSplashAd(Context context) {
        if (!preloadCheck(context)) {
            return;
        }
        SplashRequestParam.Builder builder = new SplashRequestParam.Builder();
        // The size comes from SplashAdView, with null passed for the height's argument.
        builder.setSize(SplashAdView.getAdWidth(), SplashAdView.getAdHeight(null))
                .setLaunchType(SplashRequestParam.COLD)
                .setRequestTime(DTOSplashAd.getRequestTime())
                .setActivity((Activity) context);
        String openScreenPosition = LaunchAdConfig.getInstance().getSwitchValue("openScreen");
        // The open-screen position is sent only when the switch carries a non-empty value.
        if (!TextUtils.isEmpty(openScreenPosition)) {
            builder.setOpenScreenPosition(openScreenPosition);
        }
        CloudAdManager.requestSplash(builder.build(), null);
        Trace.info(TAG, "preload splash ad start");
    }

    /**
     * 显示闪屏广告
     */
    public void show(Activity activity, boolean allow, boolean hot, SplashAdView.ISplashAdListener listener) {
        // Without a listener it returns without any callback, because there is nothing to notify.
        if (listener == null) {
            Trace.warn(TAG, (hot ? "hot" : "cold") + " splash ad show suspend，listener is null");
            return;
        }

        if (!AppContextHolder.isActivityValid(activity)) {
            Trace.warn(TAG, (hot ? "hot" : "cold") + " splash ad show suspend，activity is invalid");
            // On every rejection the listener gets onSplashAdHide, then onSplashDestroy, so
            // callers can run the same cleanup path as for a finished ad.
            listener.onSplashAdHide();
            listener.onSplashDestroy();
            return;
        }

        if (!allow) {
            Trace.warn(TAG, (hot ? "hot" : "cold") + " splash ad show suspend，isn't allow show");
            listener.onSplashAdHide();
            listener.onSplashDestroy();
            return;
        }

        Trace.info(TAG, (hot ? "hot" : "cold") + " splash ad execute");

        // Reused on later calls, so the full-screen container is added to the activity only once
        // per controller.
        if (adView == null) {
            adView = new SplashAdView(activity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            activity.addContentView(adView, lp);
        }
        // Set before the request starts, so checkShow and the observer's foreground handling
        // already see a splash in progress.
        SplashAdController.showing = true;
        adView.requestSplash(listener, hot);
    }

    //广告容器是否显示
    public boolean isAdViewVisible() {
        return adView != null && adView.getVisibility() == View.VISIBLE;
    }

    /**
     * 记录闪屏广告展示时间
     */
    public static void recordShowTimestamps() {
        // Updates both keys: the daily-first marker used by checkOldUserFirstShow and the
        // last-show time that scopes the daily count.
        PrefsStore.getInstance().saveLong("record_ad_count_time", System.currentTimeMillis());
        PrefsStore.getInstance().saveLong("last_show_covery_time", System.currentTimeMillis());
    }

    /**
     * 广告是否在显示可见状态
     */
    public static void setShowing(boolean showing) {
        SplashAdController.showing = showing;
    }

    public static void setPendingIntent(Intent intent) {
        pendingIntent = intent;
    }

    /**
     * 尝试加载热启动闪屏广告
     */
    public static boolean tryShowHotSplash(Activity activity) {
        if (AppContextHolder.isActivityValid(activity)) {
            if (checkLaunchSplashAd(true)) {
                // The extra tells CoveryActivity that this launch is a hot splash rather than a
                // cold start.
                Intent intent = new Intent(activity, CoveryActivity.class);
                intent.putExtra("intent_key_hot_splash_ad", true);
                activity.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * 累计闪屏广告展示次数
     */
    public static void incrementShowCount() {
        // On a new day this writes 1 only if last_show_covery_time is still from an earlier day.
        // Calling recordShowTimestamps first would make yesterday's stored count read as today's.
        PrefsStore.getInstance().saveInt("current_ad_show_count", getCurrentShowCount() + 1);
    }

    public void destroy() {
        // Cleared even when no view exists, so a failed show cannot leave the global flag stuck.
        SplashAdController.showing = false;
        if (adView != null) {
            adView.onDestroy();
            ViewUtils.removeFromParent(adView);
            // Dropping the reference makes the next show build and attach a fresh view.
            adView = null;
        }
    }

    public void resume() {
        if (adView != null) {
            adView.onResume();
        }
    }

    public void pause() {
        if (adView != null) {
            adView.onPause();
        }
    }
}
