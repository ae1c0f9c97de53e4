/*
 * Turns widget broadcasts into data requests and UI updates on WidgetManager and
 * WidgetDataViewModel. onReceive drops intents without a context or action, fetches a
 * WidgetManager through getInstanceWithProcessFlag, and switches on five action strings: manual
 * refresh, announcement close, data refresh by style, announcement status and alpha status. For
 * refresh and close, the widget type comes from an int position extra mapped through WidgetConfig.
 * shouldReportStats both selects the manager and view-model instances and gates event tracking; it
 * returns true here, and a subclass that overrides it changes both at once.
 */
package com.zalrevio.widget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.helper.WidgetConfig;
import com.zalrevio.widget.helper.WidgetEventTracker;
import com.zalrevio.widget.helper.WidgetInstallHelper;
import com.zalrevio.widget.presenter.WidgetDataViewModel;
import com.zalrevio.widget.presenter.WidgetManager;

/**
 * 真正处理逻辑的地方
 */
public class WidgetProcessReceiver extends BroadcastReceiver {
    private String getWidgetType(Intent receivedIntent) {
        // A missing position extra reads as 0 and is still passed to getWidgetTypeById; callers
        // skip the case when the returned type is empty.
        int position = receivedIntent.getIntExtra("widget_refresh_click_position", 0);
        return WidgetConfig.getWidgetTypeById(position);
    }

    @Override
    public void onReceive(Context context, Intent receivedIntent) {
        if (context == null || receivedIntent == null || TextUtils.isEmpty(receivedIntent.getAction())) {
            return;
        }

        Trace.i("WidgetProcessReceiver", "action is --> " + receivedIntent.getAction() + ", this->" + this);
        // The same flag passed here also decides below whether click events are tracked, so the
        // choice of instance and the tracking stay in step.
        WidgetManager widgetManager = WidgetManager.getInstanceWithProcessFlag(shouldReportStats());

        String action = receivedIntent.getAction();

        switch (action) {
            case "com.zalrevio.widget.refresh":                          // 手动刷新数据
                String widgetType = getWidgetType(receivedIntent);
                if (StringUtil.isNotEmpty(widgetType)) {
                    // Three widget types have their own request methods, and any other type falls
                    // back to requestWeatherData. The from string is the type plus
                    // "WidgetRefresh", for example "Widget4x2AdviceWidgetRefresh", and both flags
                    // are true, marking the refresh as immediate and user-driven.
                    if (TextUtils.equals(widgetType, "Widget4x2Assistant")) {
                        widgetManager.requestAssistantWeather(widgetType + "WidgetRefresh", true, true);
                    } else if (TextUtils.equals(widgetType, "Widget4x2Advice")) {
                        widgetManager.requestWeatherAdvice(widgetType + "WidgetRefresh", true, true);
                    } else if (TextUtils.equals(widgetType, "Widget4x4Calendar")) {
                        widgetManager.requestCalendarWeather(widgetType + "WidgetRefresh", true, true);
                    } else {
                        widgetManager.requestWeatherData(widgetType + "WidgetRefresh", true, true);
                    }

                    if (shouldReportStats()) {
                        WidgetEventTracker.trackDefaultClick();
                        WidgetEventTracker.trackClick("refresh",
                                WidgetConfig.getWidgetTitle(widgetType), null, null);
                    }
                }
                break;
            case "com.zalrevio.widget.announce.close":                         // 公告关闭
                widgetType = getWidgetType(receivedIntent);
                if (StringUtil.isNotEmpty(widgetType)) {
                    String title = WidgetConfig.getWidgetTitle(widgetType);
                    String announceType = receivedIntent.getStringExtra("announceType");
                    String announceTitle = receivedIntent.getStringExtra("announceTitle");
                    // The status is sent before tracking and whatever shouldReportStats returns;
                    // the two announcement extras are used only for the tracked event.
                    widgetManager.sendAnnounceStatus(false);
                    if (shouldReportStats()) {
                        WidgetEventTracker.trackDefaultClick();
                        WidgetEventTracker.trackEvent(
                                "close",
                                "widget",
                                "widget",
                                "noticeBoard",
                                title, announceType, announceTitle);
                    }
                }
                break;
            case "com.zalrevio.widget.managerWidgetData":
                String from = receivedIntent.getStringExtra("from");
                if (TextUtils.isEmpty(from)) {
                    // An empty or missing from ends onReceive with return rather than break, so
                    // nothing is requested.
                    return;
                }

                boolean isNeedRefreshNow = receivedIntent.getBooleanExtra("isNeedRefreshNow", false);
                boolean isUserOperate = receivedIntent.getBooleanExtra("isUserOperate", false);
                String widgetStyle = receivedIntent.getStringExtra("WIDGET_STYLE");

                if (StringUtil.isNotEmpty(widgetStyle)) {
                    // Membership in getAvailableWidgetTypes is checked first, so a style in that
                    // list goes to requestWeatherData even if it equals one of the three named
                    // types. A style that matches no branch requests nothing.
                    if (WidgetConfig.getAvailableWidgetTypes().contains(widgetStyle)) {      //weather
                        widgetManager.requestWeatherData(from, isNeedRefreshNow, isUserOperate);
                    } else if (TextUtils.equals(widgetStyle, "Widget4x2Assistant")) {    //tool
                        widgetManager.requestAssistantWeather(from, isNeedRefreshNow, isUserOperate);
                    } else if (TextUtils.equals(widgetStyle, "Widget4x2Advice")) {
                        widgetManager.requestWeatherAdvice(from, isNeedRefreshNow, isUserOperate);
                    } else if (TextUtils.equals(widgetStyle, "Widget4x4Calendar")) {
                        widgetManager.requestCalendarWeather(from, isNeedRefreshNow, isUserOperate);
                    }
                } else {
                    // With no style given, all four request kinds run with the same from and
                    // flags.
                    widgetManager.requestWeatherData(from, isNeedRefreshNow, isUserOperate);
                    widgetManager.requestAssistantWeather(from, isNeedRefreshNow, isUserOperate);
                    widgetManager.requestWeatherAdvice(from, isNeedRefreshNow, isUserOperate);
                    widgetManager.requestCalendarWeather(from, isNeedRefreshNow, isUserOperate);
                }
                break;
            case "com.zalrevio.widget.managerAnnounceStatus":
                boolean announceStatus = receivedIntent.getBooleanExtra("announceStatus", false);
                // All widgets are refreshed before the value is posted. postValue delivers to
                // observers on the main thread, and a missing extra posts false.
                WidgetInstallHelper.refreshAllWidgets();
                WidgetDataViewModel.getInstance(shouldReportStats()).getLoadingLiveData().postValue(announceStatus);
                break;
            case "com.zalrevio.widget.managerAlphaStatus":
                String style = receivedIntent.getStringExtra("WIDGET_STYLE");
                WidgetInstallHelper.refreshAllWidgets();
                // A missing WIDGET_STYLE extra posts null to the message LiveData as is.
                WidgetDataViewModel.getInstance(shouldReportStats()).getMessageLiveData().postValue(style);
                break;
        }
    }

    /**
     * Hook for subclasses: its result picks the manager and view-model instances and enables every
     * tracking call in onReceive.
     */
    protected boolean shouldReportStats() {
        return true;
    }
}
