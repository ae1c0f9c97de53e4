/*
 * Tracks when the app goes to the background and comes back, and on each return decides whether to
 * trigger a hot splash. On backgrounding it stamps the time and zeroes the stay time. On
 * foregrounding it applies a chain of early exits: a recent main-page launch, a return within 5
 * seconds, the member tab, the special web page, a recent page invoke, or an ad already showing.
 * It then computes backgroundStayTime, which SplashAdController reads during its checks, and calls
 * tryShowHotSplash. If no splash starts, it posts a bus event instead. A single shared instance
 * holds all timestamps.
 */
package com.zalrevio.midware.advertise.splash;

import android.app.Activity;

import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.biz2345.shell.sdk.CloudSdkManager;
import com.zalrevio.activity.CoveryActivity;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.city.SelectCityActivity;
import com.zalrevio.homepage.city.recommend.SelectRecommendCityActivity;
import com.zalrevio.midware.advertise.selfScreenAd.InterstitialAdHelper;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.floatwindow.CommonFloatWindowDialogActivity;
import com.zalrevio.module.user.page.UserWebViewActivity;
import com.zalrevio.widget.helper.WidgetConfig;

import java.util.ArrayList;
import java.util.List;

public class SplashAdObserver extends AppStateMonitor.ForegroundListener {

    private static final String TAG = "SplashAdObserver";

    /**
     * Wall-clock millis set in onBecameBackground, used to compute backgroundStayTime on return.
     */
    private long lastBackgroundTime;             //记录后台时间戳
    /**
     * Set by recordMainActivityTime; a NewMainActivity foreground within 2000 ms of it is ignored
     * entirely.
     */
    private long lastMainActivityTime;           //记录最后一次主页面启动时间戳
    private long lastVisibleTime;                //last visible time
    /**
     * 0 means no pending invoke; while non-zero it suppresses hot splash for 60 s.
     */
    private long lastPageInvokeTime;             //last page invoke time
    /**
     * Zeroed on backgrounding and filled only just before tryShowHotSplash, so it stays 0 whenever
     * an earlier exit in onBecameForeground is taken.
     */
    private long backgroundStayTime;             //后台停留时长

    private List<String> ignoreActivityNames = new ArrayList<>();

    private static volatile SplashAdObserver instance;


    /**
     * Double-checked locking on a volatile field, so only one instance is created even if threads
     * race on first use.
     */
    public static SplashAdObserver getInstance() {
        if (instance == null) {
            synchronized (SplashAdObserver.class) {
                if (instance == null) {
                    instance = new SplashAdObserver();
                }
            }
        }
        return instance;
    }

    public long getBackgroundStayTime() {
        return backgroundStayTime;
    }

    /**
     * 重置页面调用时间
     */
    public void resetInvokeTime() {
        lastPageInvokeTime = 0;
    }

    public void recordMainActivityTime() {
        lastMainActivityTime = System.currentTimeMillis();
    }

    public void recordInvokeTime() {
        lastPageInvokeTime = System.currentTimeMillis();
    }

    @Override
    public List<String> getIgnoreActivityNames() {
        // The list is built on the first call and then returned as cached. The widget and SDK
        // lists are therefore read only once.
        if (ignoreActivityNames == null) {
            ignoreActivityNames = new ArrayList<>();
        } else if (!ignoreActivityNames.isEmpty()) {
            return ignoreActivityNames;
        }
        ignoreActivityNames.add(CoveryActivity.class.getName());
        ignoreActivityNames.add(SelectCityActivity.class.getName());
        ignoreActivityNames.add(SelectRecommendCityActivity.class.getName());
        ignoreActivityNames.add(CommonFloatWindowDialogActivity.class.getName());
        ignoreActivityNames.add("com.tencent.connect.common.AssistActivity");
        // Built from the running package name, so it matches this app's own WeChat callback
        // activity.
        ignoreActivityNames.add(AppContextHolder.getContext().getPackageName() + ".wxapi.WXEntryActivity");
        ignoreActivityNames.add("com.mob.id.MobIDSYActivity");

        List<String> widgetAlertActivityNames = WidgetConfig.getAlertActivityNames();
        if (widgetAlertActivityNames != null && !widgetAlertActivityNames.isEmpty()) {
            ignoreActivityNames.addAll(widgetAlertActivityNames);
        }

        List<String> whiteActivityNames = CloudSdkManager.getWhiteActivityList();
        if (whiteActivityNames != null && !whiteActivityNames.isEmpty()) {
            ignoreActivityNames.addAll(whiteActivityNames);
        }

        ignoreActivityNames.add(UserWebViewActivity.class.getName());       //特殊web页不展示插屏广告和闪屏广告
        return ignoreActivityNames;
    }

    @Override
    public void onBecameBackground() {
        super.onBecameBackground();
        this.backgroundStayTime = 0L;
        this.lastBackgroundTime = System.currentTimeMillis();
    }

    @Override
    public void onBecameForeground(boolean isMainActivityInFirstLayer, Activity foregroundActivity) {
        String activityName = (foregroundActivity == null ? "null" : foregroundActivity.getClass().getName());
        if (foregroundActivity instanceof NewMainActivity) {
            // Returns before the event report and before lastVisibleTime is updated, so this
            // launch does not start the 5-second debounce.
            if (System.currentTimeMillis() - lastMainActivityTime < 2000) {//NewMainActivity 2秒内被启动过，不再进行启动逻辑
                Trace.info(TAG, "warm launch app，" + activityName
                        + "，ignore");
                return;
            }
        }
        Trace.info(TAG, "onBecameForeground，" + activityName);
        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setSource("foreground")
                .setActivityName(activityName)
                .setSplashDuration(String.valueOf(System.currentTimeMillis() - SplashAdController.getLastCoveryShowTime()))
                .setInterstitialDuration(String.valueOf(System.currentTimeMillis() - InterstitialAdHelper.getLastWarmInsertShowTime())));

        long lastVisibleTimeTemp = lastVisibleTime;
        // Updated before the comparison, so frequent returns keep pushing the window forward.
        // Returns at 0 s and 3 s ignore the second; a return at 7 s is compared against 3 s and is
        // ignored too.
        this.lastVisibleTime = System.currentTimeMillis();

        if (System.currentTimeMillis() - lastVisibleTimeTemp < 5 * 1000) {
            Trace.info(TAG, "onBecameVisible：ignore, last visible time < 5s");
            return;
        }
        if (foregroundActivity instanceof NewMainActivity) {
            // Tab type 21 is the value treated here as the member tab; it only hides loading, when
            // the user center is supported, and shows nothing.
            if (NewMainActivity.currentTabType == 21) {
                Trace.info(TAG, "show hot splash suspend，" + "main member tab isn't allow show splash");
                if (UserManager.getInstance().isUserCenterSupported()) {
                    EventBus.getInstance().post(new EventHub.HideLoadingEvent());
                }
                return;
            }
        }
        if (foregroundActivity instanceof UserWebViewActivity) {
            Trace.info(TAG, "show hot splash suspend，" + "UserWebViewActivity isn't allow show splash");
            return;
        }
        if (lastPageInvokeTime > 0) {
            boolean invokePage = System.currentTimeMillis() - lastPageInvokeTime < 60 * 1000;
            if (invokePage) {
                Trace.info(TAG, "show hot splash suspend，" + "invoke page time interval < 60000ms");
                return;
            } else {
                // Once the 60 s window has passed, the marker is cleared so later foregrounds skip
                // this check until recordInvokeTime runs again.
                resetInvokeTime();
            }
        }
        //添加闪屏广告展示互斥判断
        if (SplashAdController.isShowing()) {
            Trace.info(TAG, "show hot ad suspend, splash ad is showing");
            return;       //避免闪屏被覆盖
        }

        if (InterstitialAdHelper.isAdShowing()) {
            Trace.info(TAG, "show hot ad suspend, interstitial ad is showing");
            return;       //避免闪屏被覆盖
        }

        // Math.abs keeps the duration non-negative if the clock moved backwards. It must be set
        // before tryShowHotSplash because checkBackgroundStayTime reads it.
        backgroundStayTime = Math.abs(System.currentTimeMillis() - lastBackgroundTime);
        if (SplashAdController.tryShowHotSplash(foregroundActivity)) {
            Trace.info(TAG, "show hot splash ad");
        } else {
            Trace.info(TAG, "try show interstitialAd ad");
            // The fallback event depends on user-center support: HideLoadingEvent when supported,
            // ScrollTopEvent otherwise.
            if (UserManager.getInstance().isUserCenterSupported()) {
                EventBus.getInstance().post(new EventHub.HideLoadingEvent());
            } else {
                EventBus.getInstance().post(new EventHub.ScrollTopEvent());
            }
        }
    }

    @Override
    public void onIgnoreFirstActivity(Activity foregroundActivity) {
        super.onIgnoreFirstActivity(foregroundActivity);
        Trace.debug(TAG, "onIgnoreFirstActivity，" + (foregroundActivity == null ? "null" : foregroundActivity.getClass().getName())
                + "，is first");
    }

    @Override
    public void onIgnoreForegroundActivity(boolean isFirst, Activity foregroundActivity) {
        super.onIgnoreForegroundActivity(isFirst, foregroundActivity);
        Trace.debug(TAG, "onIgnoreForegroundActivity，" + (foregroundActivity == null ? "null" : foregroundActivity.getClass().getName())
                + "，is first");
    }
}
