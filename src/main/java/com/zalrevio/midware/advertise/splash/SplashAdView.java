/*
 * Runs a full-screen splash ad overlay: requestSplash resets per-request flags, starts a max-stay
 * timer and a request monitor, then builds a SplashRequestParam and hands it to
 * CloudAdManager.loadSplash with an anonymous callback listener. The SDK callbacks update the
 * shared flags (doubleSplash, closed, requestError, loadSuccess), drive the skip and countdown
 * views, report events and notify the host through ISplashAdListener. Close, error, the stay
 * timer, ad disabling and the member button all end in finishSplashFlow, which runs its ending
 * steps once because of the finished flag. The host must forward onPause, onResume and onDestroy,
 * since pausing blocks finishing and resume completes a finish that was blocked.
 */
package com.zalrevio.midware.advertise.splash;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.log.LogRecorder;
import com.melvinex.core.log.LogMessageBuilder;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.Trace;
import com.biz2345.protocol.core.CloudError;
import com.biz2345.protocol.sdk.splash.ISplash;
import com.biz2345.protocol.sdk.splash.SplashLoadExpandListener;
import com.biz2345.shell.sdk.splash.SplashRequestParam;
import com.zalrevio.R;
import com.zalrevio.appstart.LaunchSpeedHelper;
import com.zalrevio.databinding.FragmentCoverBinding;
import com.zalrevio.midware.advertise.launchads.DTOSplashAd;
import com.zalrevio.midware.advertise.launchads.LaunchAdConfig;
import com.zalrevio.module.account.LoginReport;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.listener.IUserStateListener;
import com.zalrevio.module.user.listener.LoginStateListener;
import com.zalrevio.sdkmanager.AdSdkManager;
import com.talrelin.ads.CloudAdManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashAdView extends BaseFrameLayout<FragmentCoverBinding> {

    public static final String TAG = "SplashAdView";

    /**
     * Timer that ends the flow with "protect"; null means no timer is running, which onResume
     * checks to decide whether to restart it.
     */
    private Disposable maxStayDisposable;
    private Disposable requestTimeoutDisposable;
    /**
     * Set only by onPause and onResume; while true, finishSplashFlow aborts for every trigger
     * except "memberNoAd" and "memberGuide".
     */
    private boolean paused;
    /**
     * Set by onDoubleSplash; chooses the stay limit, event labels and log names for the rest of
     * the flow.
     */
    private boolean doubleSplash;
    /**
     * closed and requestError are kept so that onResume can finish a close or error whose finish
     * was aborted while paused.
     */
    private boolean closed;
    private boolean requestError;
    private boolean loadSuccess;
    private boolean isHot;
    private ISplashAdListener listener;
    private IUserStateListener userStateListener;
    /**
     * Time the stay timer or the request monitor was last subscribed, written by both; 0 after
     * requestSplash makes startMaxStayProtect use the full limit.
     */
    private long displayStartTime;
    private long requestStartTime;
    private String adPositionId;
    /**
     * Once true, every SDK callback returns early and finishSplashFlow does nothing; only
     * requestSplash clears it.
     */
    private boolean finished;
    /**
     * Cold-start timer that calls SplashAdHelper.onSplashEndDelayed 10 seconds after the flow
     * ends; disposed in onDestroy.
     */
    private Disposable splashEndDisposable;

    public SplashAdView(Activity activity) {
        super(activity);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.fragment_cover;
    }

    @Override
    protected FragmentCoverBinding createBinding() {
        return FragmentCoverBinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * With a navigation bar, pads the activity and raises the skip layout by the bar height so the
     * two do not overlap.
     */
    @Override
    protected void initView(View anchor) {
        int navHeight = ScreenUtil.getNavBarHeight((Activity) getContext());
        if (navHeight > 0) {
            ScreenUtil.applyNavBarPadding((Activity) getContext());
            if (binding.skipLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.skipLayout.getLayoutParams();
                params.bottomMargin = navHeight;
                binding.skipLayout.setLayoutParams(params);
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            binding.coverBackground.setBackgroundResource(R.drawable.splash_bg);
        }

        // 拦截点击，避免点击穿透到下层
        anchor.setOnClickListener(v -> {
        });

        binding.memberEnter.setOnClickListener(this::onEnterClick);
        // The listener stays registered until onDetachedFromWindow; "memberNoAd" skips the pause
        // and visibility checks, so ads being disabled ends the flow even while paused.
        userStateListener = new LoginStateListener() {
            @Override
            public void onAdEnableChange(boolean enable) {
                if (!enable) {
                    finishSplashFlow("memberNoAd");
                }
            }
        };
        UserManager.getInstance().addUserStateListener(userStateListener);
    }

    /**
     * Resets every per-request flag except paused, so one view can be reused for a new request
     * after a finished flow.
     */
    public void requestSplash(ISplashAdListener listener, boolean hot) {
        displayStartTime = 0;
        finished = false;
        doubleSplash = false;
        closed = false;
        loadSuccess = false;
        requestError = false;
        requestStartTime = System.currentTimeMillis();
        this.listener = listener;
        this.isHot = hot;
        LogRecorder.info(hot ? "ad_splash_warm" : "ad_splash_cold", "req_total");

        adPositionId = LaunchAdConfig.getInstance().getAdPositionId("openScreen");
        LaunchSpeedHelper.recordStageEnd("TQ2-发起请求", !isHot, adPositionId);
        LaunchSpeedHelper.recordStageStart("TQ3-广告请求", !isHot);

        trackSimpleEvent("request");
        // displayStartTime is 0 here, so the stay timer gets the full single-splash limit.
        startMaxStayProtect();
        // Only logs a missing callback; it never ends the flow.
        startRequestTimeoutMonitor(DTOSplashAd.getRequestTime());

        int requestTime = DTOSplashAd.getRequestTime();
        int requestTimeRender = DTOSplashAd.getRequestTimeWithRender();
        boolean supportMult = DTOSplashAd.getDoubleSplashEnable();
        SplashRequestParam.Builder builder = new SplashRequestParam.Builder();
        builder.setActivity((Activity) getContext()).setAdContainer(binding.adContainer)
                .setBottomLayout(binding.adBottomLayout)
                .setAdSize(getAdWidth(), getAdHeight(((Activity) getContext()).getWindow()))
                .setSplashType(isHot ? SplashRequestParam.HOT : SplashRequestParam.COLD);

        // Timeouts are set only when positive; zero or negative leaves the builder's value unset.
        if (requestTime > 0) {
            builder.setRequestTimeout(requestTime);
            Trace.info(TAG, "请求到请求成功时长限制：" + requestTime + "毫秒");
        }
        if (requestTimeRender > 0) {
            builder.setRenderTimeout(requestTimeRender);
            Trace.info(TAG, "请求到原始曝光时长限制：" + requestTimeRender + "毫秒");
        }

        Trace.info(TAG, "双开屏开启：" + supportMult);
        builder.setDoubleSplashEnable(supportMult);

        // The id is read again right before use, and only a non-empty id is passed to the builder.
        adPositionId = LaunchAdConfig.getInstance().getAdPositionId("openScreen");
        if (!TextUtils.isEmpty(adPositionId)) {
            builder.setAdPositionId(adPositionId);
        }

        // Reports the splash as not finished; finishSplashFlow reports it finished again except
        // for the two member triggers.
        AdSdkManager.getInstance().notifySplashState(false, "splash request");
        AdSdkManager.getInstance().notifySplashLoadState(false, "splash request");
        CloudAdManager.loadSplash(builder.build(), isHot, new SplashLoadExpandListener() {

            // Counts onShow calls in double mode, so the first ad is reported as "开屏1" and the
            // second as "开屏2".
            private int doubleSplashCount = 0;
            // Set by onCustomSkipButton; until that arrives, the skip layout is shown.
            private boolean skipViewEnable = true;
            @Override
            public void onClick() {
                if (finished) {
                    Trace.info(TAG, "已结束，onClick逻辑不执行");
                    return;
                }
                // Click events use the number of the ad shown most recently, as counted in onShow.
                if (doubleSplash) {
                    Trace.info(TAG,"双开屏广告，点击" + doubleSplashCount);
                    trackEvent("click", "双开屏");
                    trackEventWithColumn("click", "双开屏", "开屏" + doubleSplashCount);
                } else {
                    Trace.info(TAG,"单开屏广告，点击");
                    trackEvent("click", "单开屏");
                }
                trackSimpleEvent("click");
            }

            @Override
            public void onClose() {
                if (finished) {
                    Trace.info(TAG, "已结束，onClose逻辑不执行");
                    return;
                }
                // Set before finishing, so if the finish is aborted because the view is paused,
                // onResume can retry it.
                closed = true;
                if (doubleSplash) {
                    Trace.info(TAG,"双开屏广告，关闭");
                    trackEvent("close", "双开屏");
                } else {
                    Trace.info(TAG,"单开屏广告，关闭");
                    trackEvent("close", "单开屏");
                }
                trackSimpleEvent("close");
                finishSplashFlow("close");
            }

            @Override
            public void onCustomSkipButton(boolean isCustom) {
                if (finished) {
                    Trace.info(TAG, "已结束，onCustomSkipButton逻辑不执行");
                    return;
                }
                Trace.info(TAG,(doubleSplash ? "双开屏广告" : "单开屏广告") + "，是否支持自定义跳过按钮：" + isCustom);
                skipViewEnable = isCustom;
                if (!isCustom) {
                    binding.skipLayout.setVisibility(GONE);
                }
            }

            @Override
            public void onDoubleSplash(boolean isDoubleSplash) {
                if (finished) {
                    Trace.info(TAG, "已结束，onDoubleSplash逻辑不执行");
                    return;
                }
                // Switching to double mode restarts the stay timer with the double limit minus
                // time already spent, e.g. a limit of 8000 ms with 3000 ms elapsed leaves 5000 ms.
                doubleSplash = isDoubleSplash;
                if (doubleSplash) {
                    startMaxStayProtect();
                }
            }

            @Override
            public void onError(CloudError error) {
                if (finished) {
                    Trace.info(TAG, "已结束，onError逻辑不执行");
                    return;
                }
                // Stops the request monitor from logging a missing callback and lets onResume
                // finish the flow later.
                requestError = true;
                String reqError = "req_error";
                if (null != error) {
                    reqError = LogMessageBuilder.build(reqError, error.getCode(), error.getMessage());
                }
                if (isHot) {
                    LogRecorder.error("ad_splash_warm", reqError);
                } else {
                    LogRecorder.error("ad_splash_cold", reqError);
                }
                if (doubleSplash) {
                    Trace.info(TAG,"双开屏广告，出错");
                    trackEvent("requestFail", "双开屏");
                } else {
                    Trace.info(TAG,"单开屏广告，出错");
                    trackEvent("requestFail", "单开屏");
                }
                trackSimpleEvent("requestFail");
                // The host hears of the failure before finishSplashFlow sends onSplashAdHide and
                // onSplashDestroy.
                if (SplashAdView.this.listener != null) {
                    SplashAdView.this.listener.onSplashAdFailed();
                }
                finishSplashFlow("error");
            }

            @Override
            public void onLoad(ISplash splash) {
                if (finished) {
                    Trace.info(TAG, "已结束，onLoad逻辑不执行");
                    return;
                }
                // Marks the request as answered for the request monitor; showing and the host
                // notice wait for onShow.
                loadSuccess = true;
                trackSimpleEvent("requestSuccess");
                if (doubleSplash) {
                    Trace.info(TAG,"双开屏广告1 load成功");
                    trackEvent("requestSuccess", "双开屏");
                    trackEventWithColumn("requestSuccess", "双开屏", "开屏1");
                } else {
                    Trace.info(TAG,"单开屏广告 load成功");
                    trackEvent("requestSuccess", "单开屏");
                }
            }

            @Override
            public void onPresent() {
                if (finished) {
                    Trace.info(TAG, "已结束，onPresent逻辑不执行");
                    return;
                }
                // The member entry is shown only when isDisabledFeature returns true at the time
                // the ad is presented.
                boolean disabled = UserManager.getInstance().isDisabledFeature();
                if (disabled) {
                    binding.memberEnter.setVisibility(VISIBLE);
                }
                if (isHot) {
                    LogRecorder.info("ad_splash_warm", "ad_result_show");
                } else {
                    LogRecorder.info("ad_splash_cold", "ad_result_show");
                }
                binding.skipLayout.setVisibility(skipViewEnable ? VISIBLE : GONE);
            }

            @Override
            public void onSecondLoad(ISplash splash) {
                if (finished) {
                    Trace.info(TAG, "已结束，onSecondLoad逻辑不执行");
                    return;
                }
                Trace.info(TAG,"双开屏广告2 load成功");
                trackSimpleEvent("requestSuccess");
                trackEvent("requestSuccess", "双开屏");
                trackEventWithColumn("requestSuccess", "双开屏", "开屏2");
            }

            @Override
            public void onShow() {
                if (finished) {
                    Trace.info(TAG, "已结束，onShow逻辑不执行");
                    return;
                }
                // Applied again on each show, since a second ad in double mode may change
                // skipViewEnable.
                binding.skipLayout.setVisibility(skipViewEnable ? VISIBLE : GONE);
                trackSimpleEvent("show");
                if (doubleSplash) {
                    Trace.info(TAG, "双开屏广告，真实曝光：" + (++doubleSplashCount));
                    trackEvent("show", "双开屏");
                    trackEventWithColumn("show", "双开屏", "开屏" + doubleSplashCount);
                } else {
                    Trace.info(TAG, "单开屏广告，真实曝光");
                    trackEvent("show", "单开屏");
                }

                // The main page is told to load once per flow: for a single ad, or for the first
                // ad of a double splash (doubleSplashCount == 1).
                boolean needNotifyPageShow = false;
                if (!doubleSplash) {
                    Trace.info(TAG, "单开屏广告，通知主页面开始加载");
                    needNotifyPageShow = true;
                } else if (doubleSplashCount == 1) {
                    Trace.info(TAG, "双开屏广告，第一个开屏，通知主页面开始加载");
                    needNotifyPageShow = true;
                }
                if (needNotifyPageShow) {
                    LaunchSpeedHelper.recordStageEnd("TQ3-广告请求", !isHot, adPositionId);
                    LaunchSpeedHelper.recordStageStart("TQ4-广告展现", !isHot);
                    if (SplashAdView.this.listener != null) {
                        SplashAdView.this.listener.onSplashAdPresent();
                    }
                    SplashAdHelper.onAdPresent();
                    SplashAdHelper.notifyMainPageLoad();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (finished) {
                    Trace.info(TAG, "已结束，onTick逻辑不执行");
                    return;
                }
                // Integer division truncates, e.g. 2999 ms left shows "2".
                if (skipViewEnable) {
                    binding.countdownLayout.setVisibility(VISIBLE);
                    binding.countdownText.setText(String.valueOf(millisUntilFinished / 1000));
                } else {
                    binding.skipLayout.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * 结束开屏广告流程
     *
     * @param trigger 触发来源
     */
    private void finishSplashFlow(String trigger) {
        // Ends the flow; the early returns on pause or lost visibility leave finished false, so a
        // later call can still complete it.
        if (finished) {
            return;
        }
        Trace.info(TAG, trigger + "触发结束开屏广告流程，热启开屏：" + isHot);
        SplashAdHelper.setShowing(false);
        // Member triggers skip the pause and visibility checks and the AdSdkManager finish
        // notices.
        List<String> triggersIgnoreActiveSp = Arrays.asList(
                "memberNoAd",
                "memberGuide");
        if (!triggersIgnoreActiveSp.contains(trigger)) {
            // Returns after SplashAdHelper.setShowing(false) has already run, with both timers
            // still active.
            if (paused) {
                Trace.warn(TAG, "中止结束开屏广告流程，Fragment pause");
                return;
            }
            if (getVisibility() != VISIBLE) {
                Trace.warn(TAG, "中止结束开屏广告流程，已不可见");
                return;
            }
            AdSdkManager.getInstance().notifySplashState(true, "splash finish");
            AdSdkManager.getInstance().notifySplashLoadState(true, "splash finish");
        }

        // Logged under a name built from the mode and trigger, e.g.
        // "cold_single_splash_spend_time_close".
        recordSpendTime(trigger);

        LaunchSpeedHelper.recordStageEnd("TQ4-广告展现", !isHot, adPositionId);

        cancelMaxStayProtect();
        cancelRequestTimeout();
        if (getContext() instanceof Activity) {
            LaunchSpeedHelper.onPageStop((Activity)getContext());
        }
        // Only a cold start hides this view and schedules the delayed end call; on a hot start the
        // view's visibility is left to the host.
        if (!isHot) {
            splashEndDisposable = Observable.timer(10000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> launchMainAfterDelay(aLong));

            setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.onSplashAdHide();
            listener.onSplashDestroy();
        }
        Trace.info(TAG, "结束开屏广告流程 成功");
        // Set last, so callbacks that arrive during the steps above still pass their finished
        // checks.
        finished = true;
    }

    /**
     * The timer tick is not used; the call runs on the main thread through observeOn.
     */
    private void launchMainAfterDelay(Long tick) throws Exception {
        SplashAdHelper.onSplashEndDelayed(getContext());
    }

    public static int getAdWidth() {
        return ScreenUtil.getScreenWidth(AppContextHolder.getContext());
    }

    /**
     * Starts from the screen height, falls back to the status bar height if that is not positive,
     * subtracts the navigation bar below Android P when there is both a bar and a notch, then
     * reserves 125 dp for the logo area. Example: 2340 px at density 3 gives 2340 - 375 = 1965 px.
     */
    public static int getAdHeight(Window window) {
        int screenHeight = 0;
        Point screenSize = ScreenUtil.getScreenSize();
        if (screenSize.y > 0) {
            screenHeight = screenSize.y;
        }
        if (screenHeight <= 0) {
            screenHeight = ScreenUtil.getStatusBarHeight(AppContextHolder.getContext());
        }
        // 低于Android P且有导航栏和刘海屏时，减去导航栏高度
        if (null != window) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                if (ScreenUtil.hasNavBar() && ScreenUtil.hasNotch(window)) {
                    screenHeight -= ScreenUtil.getNavBarHeight(AppContextHolder.getContext());
                }
            }
        }
        return screenHeight - getAdLogoHeight();
    }

    private static int getAdLogoHeight() {
        return DensityUtil.dp2px(125.0F);
    }

    /**
     * The member page opens now; 500 ms later the flow ends with "memberGuide", which is exempt
     * from the pause check.
     */
    private void onEnterClick(View view) {
        postDelayed(this::finishForMemberGuide, 500);
        UserManager.getInstance().openMemberPage("openScreen");
        LoginReport.report("openScreen");
    }

    private void finishForMemberGuide() {
        finishSplashFlow("memberGuide");
    }

    /**
     * Cancels any running timer first, so only one stay timer exists. When displayStartTime is
     * set, the limit is shortened by the elapsed time; if the elapsed time is zero or negative, or
     * already at or past the limit, the full limit is kept. Subscribing stores a new
     * displayStartTime, so the next calibration counts from this start.
     */
    private void startMaxStayProtect() {
        cancelMaxStayProtect();
        long splashMaxTimeLimit = DTOSplashAd.getSplashMaxTimeLimit(doubleSplash);
        if (displayStartTime != 0) {
            Trace.info(TAG, "最大停留时长保护校准start，time:" + splashMaxTimeLimit + "毫秒");
            long delta = System.currentTimeMillis() - displayStartTime;
            if (delta > 0) {
                long remains = splashMaxTimeLimit - delta;
                if (remains > 0) {
                    splashMaxTimeLimit = remains;
                }
            }
            Trace.info(TAG, "最大停留时长保护校准end，time:" + splashMaxTimeLimit + "毫秒");
        }
        Trace.info(TAG, "开启最大停留时长保护：" + splashMaxTimeLimit + "毫秒，双开屏：" + doubleSplash);
        // On expiry the host receives onSplashAdOverTime before the flow ends with "protect"; if
        // paused, that finish is aborted.
        maxStayDisposable = Observable.timer(splashMaxTimeLimit, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> displayStartTime = System.currentTimeMillis()).subscribe((Long aLong) -> {
            Trace.warn(TAG, "强行结束开屏流程");
            reportTimeout();
            if (listener != null) {
                listener.onSplashAdOverTime();
            }
            finishSplashFlow("protect");
        });
    }

    /**
     * Nulling the field is what lets onResume tell that the timer must be restarted.
     */
    private void cancelMaxStayProtect() {
        if (maxStayDisposable != null) {
            Trace.info(TAG, "取消最大停留时长保护");
            maxStayDisposable.dispose();
            maxStayDisposable = null;
        }
    }

    /**
     * Fires 1000 ms after the request timeout, e.g. 3000 ms gives 4000 ms, and logs only if
     * neither onLoad nor onError has arrived.
     */
    private void startRequestTimeoutMonitor(long requestTime) {
        long monitorTime = requestTime + 1000;
        Trace.info(TAG, "监控超过请求超时时长是否会请求成功或失败：" + monitorTime);
        requestTimeoutDisposable = Observable.timer(monitorTime, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> displayStartTime = System.currentTimeMillis()).subscribe((Long aLong) -> {
            if (requestError || loadSuccess) {
                return;
            }
            Trace.warn(TAG, "超过请求超时时长后未收到请求成功或失败回调");
            LogRecorder.info(doubleSplash ?
                    (isHot ? "hot_double_splash_no_callback" : "cold_double_splash_no_callback")
                    : (isHot ? "hot_single_splash_no_callback" : "cold_single_splash_no_callback"), "splash");
        });
    }

    private void cancelRequestTimeout() {
        if (requestTimeoutDisposable != null) {
            requestTimeoutDisposable.dispose();
            requestTimeoutDisposable = null;
        }
    }

    /**
     * Measured from requestStartTime and truncated to whole seconds, e.g. 4800 ms logs 4.
     */
    private void recordSpendTime(String trigger) {
        String eventName = (doubleSplash ? (isHot ? "hot_double_splash_spend_time" : "cold_double_splash_spend_time") :
                (isHot ? "hot_single_splash_spend_time" : "cold_single_splash_spend_time"))
                + "_" + trigger;
        long spendTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - requestStartTime);
        Trace.info(TAG, "开屏流程耗费：" + eventName + " " + spendTime + "秒");
        LogRecorder.info(eventName, LogMessageBuilder.build("splash", String.valueOf(spendTime)));
    }

    /**
     * Reports with both columns null; the start type comes from isHot.
     */
    private void trackSimpleEvent(String action) {
        trackEventWithColumn(action, null, null);
    }

    private void trackEvent(String action, String column1) {
        trackEventWithColumn(action, column1, null);
    }

    private void trackEventWithColumn(String action, String column1, String column2) {
        EventReporter.track(new EventBuilder().event(action)
                .module("kpAd")
                .platform("syhSDK")
                .startType(isHot ? "hotstart" : "coldstart")
                .column1(column1)
                .column2(column2));
    }

    /**
     * Logs under a mode-specific name and also sends a "trigger" event for the default-duration
     * module.
     */
    private void reportTimeout() {
        LogRecorder.info(doubleSplash ?
                (isHot ? "hot_double_splash_timeout" : "cold_double_splash_timeout")
                : (isHot ? "hot_single_splash_timeout" : "cold_single_splash_timeout"), "splash");
        EventReporter.track(new EventBuilder().event("trigger").module("defaultDuration").target("enterApp"));
    }

    /**
     * Cancels the stay timer so it cannot expire while paused; maxStayDisposable becomes null for
     * onResume.
     */
    public void onPause() {
        Trace.info(TAG, "生命周期：暂停");
        paused = true;
        cancelMaxStayProtect();
    }

    /**
     * A close or error that arrived while paused is finished now; otherwise a cancelled stay timer
     * restarts with the remaining time measured from its last start.
     */
    public void onResume() {
        Trace.info(TAG, "生命周期：可见");
        paused = false;
        if (closed || requestError) {
            finishSplashFlow("resume");
        } else if (maxStayDisposable == null) {
            startMaxStayProtect();
        }
    }

    /**
     * Stops the stay timer and the delayed end call so neither fires after destruction.
     */
    public void onDestroy() {
        Trace.info(TAG, "生命周期：销毁");
        cancelMaxStayProtect();
        if (splashEndDisposable != null) {
            splashEndDisposable.dispose();
            splashEndDisposable = null;
        }
    }

    /**
     * Removes the user-state listener added in initView.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Trace.info(TAG, "生命周期：脱离视窗");
        UserManager.getInstance().removeUserStateListener(userStateListener);
    }

    /**
     * Host callbacks: onSplashAdFailed on error, onSplashAdPresent on the first shown ad,
     * onSplashAdOverTime when the stay timer expires, and onSplashAdHide followed by
     * onSplashDestroy when finishSplashFlow completes.
     */
    public interface ISplashAdListener {

        void onSplashAdFailed();

        void onSplashAdPresent();

        void onSplashAdHide();

        void onSplashAdOverTime();

        void onSplashDestroy();
    }
}
