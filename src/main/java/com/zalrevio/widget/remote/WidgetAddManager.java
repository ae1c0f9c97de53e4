/*
 * Asks the launcher to pin a widget and tracks whether the resulting system dialog is still
 * awaiting the user. addWidgetWithListener resolves the widget class and opens the introduction
 * page on restricted brands or refused requests. Otherwise it calls requestPinAppWidget and
 * schedules two main-thread checks: after 200 ms it decides whether to wait, and after 20 s it
 * clears the wait. The static fields pendingPageName and waitingForPinResult are shared with
 * reportRequestSuccess, which reports success only while waiting and then clears both.
 */
package com.zalrevio.widget.remote;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.BrandUtil;
import com.zalrevio.module.MainServiceFacade;
import com.zalrevio.widget.base.BaseAppWidgetProvider;
import com.zalrevio.widget.helper.WidgetConfig;
import com.zalrevio.widget.helper.WidgetEventTracker;
import com.zalrevio.widget.helper.WidgetInstallHelper;

/**
 * 管理小组件
 */
public class WidgetAddManager {
    /**
     * Page name captured at the start of a pin request; reportRequestSuccess reads it for the
     * event and then clears it.
     */
    private static String pendingPageName;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set true by the 200 ms check when the pin dialog is assumed to be showing; cleared by
     * reportRequestSuccess, resetWaitingState, the 20 s timeout, or an on-top result from a later
     * request.
     */
    private static boolean waitingForPinResult = false;

    /**
     * 小组件添加跳转提示调用接口
     */
    public interface JumpWidgetIntroductionListener {
        void onJump();
    }

    /**
     * 如果是等待PIN结果的状态，设置为非等待状态，并上报请求小组件添加成功
     */
    public static void reportRequestSuccess(String widgetTypeDesc) {
        if (waitingForPinResult) {
            // 设置为非等待状态
            waitingForPinResult = false;
            if (!TextUtils.isEmpty(pendingPageName)) {
                WidgetEventTracker.trackEvent("requestSuccess", "widget",
                        pendingPageName, null, widgetTypeDesc,
                        null, null);
            }
            pendingPageName = null;
        }
    }

    public static boolean isWaitingForPin() {
        return waitingForPinResult;
    }

    /**
     * 判断是否可以显示请求添加弹窗支持
     */
    public static boolean canRequestPinWidget() {
        // Each check returns false early: API below 26, a restricted brand or model, no manager or
        // no pin support, or WidgetConfig unavailable. Past all of them the answer is true only
        // when hasAnyExtraWidget reports none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        if (BrandUtil.isPinRestrictedBrand() || BrandUtil.isPinRestrictedModel()) {
            return false;
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(AppContextHolder.getContext());
        if (appWidgetManager == null || !appWidgetManager.isRequestPinAppWidgetSupported()) {
            return false;
        }

        if (!WidgetConfig.isAvailable()) {
            return false;
        }

        return !WidgetInstallHelper.hasAnyExtraWidget();
    }

    public static boolean isPinWidgetSupported(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Unlike canRequestPinWidget, this checks only API level and launcher support, not brand,
        // config or installed widgets.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManager != null
                && appWidgetManager.isRequestPinAppWidgetSupported();
    }

    public static void addWidget(Context context, String widgetType, String pageName, final boolean showJumpTip) {
        // Shortcut with no listener and no intro page when pinning is unsupported.
        addWidgetWithListener(context, widgetType, pageName, showJumpTip, false, null);
    }

    public static void addWidgetWithListener(Context context, String widgetType, String pageName, final boolean showJumpTip, boolean showJumpTipWhenNotSupport, final JumpWidgetIntroductionListener listener) {
        // A null context, an empty type, or a type with no class in WidgetConfig does nothing.
        if (context != null && !TextUtils.isEmpty(widgetType)) {
            Class<?> widgetClass = WidgetConfig.getWidgetClass(widgetType);

            if (widgetClass ==  null) {
                return;
            }

            // On restricted brands from API 26 up, no pin request is tried: the listener is told
            // first, then the introduction page opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (BrandUtil.isPinRestrictedBrand() || BrandUtil.isPinRestrictedModel())) {
                // 直接打开小组件介绍页面
                if (listener != null) {
                    listener.onJump();
                }
                MainServiceFacade.goToWidgetIntroductionActivity(context);
            } else {
                // Set before the support check, so it stays set even when the launcher lacks pin
                // support and no wait starts.
                pendingPageName = pageName;

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName componentName = new ComponentName(context, widgetClass);

                Intent intent = new Intent(context, BaseAppWidgetProvider.class);
                // Request code 0 with FLAG_UPDATE_CURRENT means repeated requests share one
                // PendingIntent to BaseAppWidgetProvider, with its extras updated each time.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContextHolder.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported()) {
                    try {

                        // A false return means the launcher refused and the intro page opens; an
                        // exception returns without scheduling either timer.
                        boolean successful = appWidgetManager.requestPinAppWidget(componentName, null, pendingIntent);
                        if (!successful) {
                            // 如果请求失败，直接打开小组件介绍页
                            if (listener != null) {
                                listener.onJump();
                            }
                            MainServiceFacade.goToWidgetIntroductionActivity(context);
                            return;
                        } else {
                            MainServiceFacade.onPinAppWidgetRequested();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    //请求成功，延迟200ms判断是否会显示请求添加弹窗
                    mainHandler.removeCallbacksAndMessages(null);
                    mainHandler.postDelayed(() -> {
                        // If the calling Activity is still on top after 200 ms, no system dialog
                        // is assumed to cover it, so no wait starts, and the intro page opens when
                        // showJumpTip is set. If it is not on top, or the context is no Activity,
                        // the wait starts and the guide-dialog event is reported.
                        if (context instanceof Activity) {
                            if (AppStateMonitor.getInstance().isActivityOnTop((Activity) context)) {
                                // 不需要等待，本地认为不会显示请求添加弹窗
                                waitingForPinResult = false;
                                if (showJumpTip) {
                                    // 打开小组件介绍页
                                    if (listener != null) {
                                        listener.onJump();
                                    }
                                    MainServiceFacade.goToWidgetIntroductionActivity(context);
                                }
                            } else {
                                waitingForPinResult = true;
                                showGuideDialog(pageName, widgetType);
                            }
                        } else {
                            // 需要等待用户操作
                            waitingForPinResult = true;
                            // 显示手动添加小组件引导弹窗上报
                            showGuideDialog(pageName, widgetType);
                        }
                    }, 200);

                    //点击后，20秒内有效
                    mainHandler.postDelayed(() -> {
                        // 20 * 1000 = 20000 ms after the request, the wait ends even without a
                        // result, so later statistics broadcasts no longer report requestSuccess.
                        waitingForPinResult = false;
                    }, 20 * 1000);
                } else {
                    // When pinning is unsupported, the intro page opens only if the caller asked;
                    // otherwise nothing visible happens, though pendingPageName stays set.
                    if (showJumpTipWhenNotSupport) {
                        if (listener != null) {
                            listener.onJump();
                        }
                        MainServiceFacade.goToWidgetIntroductionActivity(context);
                    }
                }
            }
        }
    }
    public static void resetWaitingState() {
        waitingForPinResult = false;
    }

    public static void showGuideDialog(String pageName, String widgetType) {
        // Reports rather than shows a dialog: one "show" event of type guideWidgetSystemDialog,
        // with the widget title in column1.
        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setType("guideWidgetSystemDialog")
                .setPageName(pageName)
                .setColumn1(WidgetConfig.getWidgetTitle(widgetType)));
    }
}
