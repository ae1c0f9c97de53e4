/*
 * Singleton entry point that either broadcasts widget commands to a receiver or forwards refresh
 * requests to the widget view models. Each instance lookup first writes its process flag into
 * WidgetConfig, so the latest caller's flag decides which receiver class later broadcasts target.
 * Creating the instance immediately broadcasts a forced widget-data request tagged
 * WidgetManagerInit. The request methods check WidgetConfig availability and, unless the user
 * triggered them, the network; three of them also require a non-empty source. Exceptions from the
 * view models are caught and logged with their message only.
 */
package com.zalrevio.widget.presenter;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.helper.WidgetConfig;
import com.zalrevio.widget.helper.WidgetInstallHelper;
import com.zalrevio.widget.helper.WidgetIntentHelper;

public class WidgetManager {

    private static WidgetManager instance;

    public static WidgetManager getInstance() {
        // Passes true, so every plain getInstance call also sets the flag back to true.
        return getInstanceWithProcessFlag(true);
    }

    /**
     * The flag is written on every call, before and regardless of whether the instance is created
     * here under the class lock.
     */
    public static WidgetManager getInstanceWithProcessFlag(boolean isAllowOtherProcess) {
        WidgetConfig.setEnabled(isAllowOtherProcess);
        if (instance == null) {
            synchronized (WidgetManager.class) {
                if (instance == null) {
                    instance = new WidgetManager();
                }
            }
        }
        return instance;
    }

    private WidgetManager() {
        // Runs inside the creating lock before the instance field is assigned; sendBroadcast does
        // not read that field.
        sendWidgetData("WidgetManagerInit", null, true);
    }

    /**
     * Drops the broadcast silently when the config is unavailable, no extra widget is installed,
     * or no application is held.
     */
    private void sendBroadcast(String action, Bundle bundle) {
        Trace.d("WidgetManager", "sendBroadcastWithBundle: action = " + action +
                ", allowOtherProcess = " + WidgetConfig.isEnabled());
        if (!WidgetConfig.isAvailable()) {
            return;
        }
        if (!WidgetInstallHelper.hasAnyExtraWidget()) {
            return;
        }
        Application application = AppContextHolder.getApplication();
        if (application == null) {
            return;
        }
        // The receiver class is chosen from the flag at send time, not when the instance was
        // created.
        Intent intent = new Intent(application,
                WidgetIntentHelper.getProcessReceiverClass(WidgetConfig.isEnabled()));
        intent.setAction(action);
        intent.putExtras(bundle);
        application.sendBroadcast(intent);
    }

    public void requestWeatherAdvice(String requestFrom, boolean isNeedRefreshNow, boolean isUserOperate) {
        if (!WidgetConfig.isAvailable()) {
            return;
        }
        // User actions skip this network check; requestAdvice still checks the network itself and,
        // for user actions, shows a failure toast.
        if (!isUserOperate && !NetStateUtils.isNetworkAvailable(AppContextHolder.getApplication())) {
            return;
        }
        // A null or empty source ends the request here.
        if (!StringUtil.isNotEmpty(requestFrom)) {
            return;
        }
        Trace.i("WidgetManager", "startWidgetWeatherAdviceRequest from: " + requestFrom);
        try {
            // requestAdvice declares Exception, so any failure it throws stops here as a log line.
            WidgetAdviceViewModel.getInstance().requestAdvice(requestFrom, isNeedRefreshNow, isUserOperate);
        } catch (Exception e) {
            Trace.e("WidgetManager", "startWidgetWeatherAdviceRequest" + e.getMessage());
        }
    }

    public void sendAlphaStatus(String widgetStyle) {
        Bundle bundle = new Bundle();
        bundle.putString("WIDGET_STYLE", widgetStyle);
        sendBroadcast("com.zalrevio.widget.managerAlphaStatus", bundle);
    }

    public void sendAnnounceStatus(boolean isAnnounceShow) {
        if (!isAnnounceShow) {
            // Only closing stores a time; showing the announcement leaves the earlier close time
            // in place.
            PrefsStore.getInstance().saveLong("widget_announce_close_time", System.currentTimeMillis());
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("announceStatus", isAnnounceShow);
        sendBroadcast("com.zalrevio.widget.managerAnnounceStatus", bundle);
    }

    public void sendWidgetData(String requestFrom, String widgetStyle, boolean isNeedRefreshNow) {
        // Always false, so broadcasts sent from here are never marked as user actions.
        boolean isUserOperate = false;
        Bundle bundle = new Bundle();
        bundle.putString("from", requestFrom);
        // widgetStyle may be null: both the constructor and onAreaChanged pass null.
        bundle.putString("WIDGET_STYLE", widgetStyle);
        bundle.putBoolean("isNeedRefreshNow", isNeedRefreshNow);
        bundle.putBoolean("isUserOperate", isUserOperate);
        sendBroadcast("com.zalrevio.widget.managerWidgetData", bundle);
    }

    public void onAreaChanged(DBMenuArea dbMenuArea, String fromTag) {
        if (dbMenuArea == null) {
            return;
        }
        // The area is only checked for null; just fromTag and a forced refresh are broadcast.
        sendWidgetData(fromTag, null, true);
    }

    public void requestCalendarWeather(String widgetFrom, boolean isNeedRefreshNow, boolean isUserOperate) {
        if (!WidgetConfig.isAvailable()) {
            return;
        }
        if (!isUserOperate && !NetStateUtils.isNetworkAvailable(AppContextHolder.getApplication())) {
            return;
        }
        if (!StringUtil.isNotEmpty(widgetFrom)) {
            return;
        }
        Trace.i("WidgetManager", "startWidgetCalendarWeatherRequest from: " + widgetFrom);
        try {
            WidgetFortyCalendarViewModel.getDefaultInstance()
                    .refreshCalendarWeather(widgetFrom, isNeedRefreshNow, isUserOperate);
        } catch (Exception e) {
            Trace.e("WidgetManager", "startWidgetCalendarWeatherRequest" + e.getMessage());
        }
    }

    public void requestAssistantWeather(String requestFrom, boolean isNeedRefreshNow, boolean isUserOperate) {
        if (!WidgetConfig.isAvailable()) {
            return;
        }
        if (!isUserOperate && !NetStateUtils.isNetworkAvailable(AppContextHolder.getApplication())) {
            return;
        }
        if (!StringUtil.isNotEmpty(requestFrom)) {
            return;
        }
        Trace.i("WidgetManager", "startWidgetWeatherAssistantRequest from: " + requestFrom);
        try {
            WidgetAssistantViewModel.getInstance().refresh(requestFrom, isNeedRefreshNow,
                    isUserOperate);
        } catch (Exception e) {
            Trace.e("WidgetManager", "startWidgetWeatherAssistantRequest" + e.getMessage());
        }

    }

    public void requestWeatherData(String requestFrom, boolean isNeedRefreshNow, boolean isUserOperate) {
        if (!WidgetConfig.isAvailable()) {
            return;
        }
        if (!isUserOperate && !NetStateUtils.isNetworkAvailable(AppContextHolder.getApplication())) {
            return;
        }
        // Unlike the other request methods, an empty source is not rejected here.
        Trace.i("WidgetManager", "startWidgetWeatherDataRequest from: " + requestFrom);
        try {
            // The view model is looked up with the current process flag from WidgetConfig.
            WidgetDataViewModel.getInstance(WidgetConfig.isEnabled())
                    .refreshWidgetWeather(requestFrom, isNeedRefreshNow, isUserOperate);
        } catch (Exception e) {
            Trace.e("WidgetManager", "startWidgetWeatherDataRequest" + e.getMessage());
        }
    }
}
