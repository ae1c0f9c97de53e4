/*
 * Detects which widget types have instances on the home screen and restarts the matching widget
 * singletons. isWidgetInstalled is the core check: it maps a type string to a provider class
 * through WidgetConfig and asks AppWidgetManager for that provider's ids. The refresh and has-any
 * methods are built on it. Two extra probes report pin-request support and a flag returned by an
 * external content provider.
 */
package com.zalrevio.widget.helper;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.AppContextHolder;
import com.zalrevio.widget.WeatherWidget;
import com.zalrevio.widget.WeatherWidget2;
import com.zalrevio.widget.WeatherWidget4x1ClockVoice;
import com.zalrevio.widget.WeatherWidget4x2Advice;
import com.zalrevio.widget.WeatherWidget4x2Areas;
import com.zalrevio.widget.WeatherWidget4x2Assistant;
import com.zalrevio.widget.WeatherWidget4x2ClockMi;
import com.zalrevio.widget.WeatherWidget4x2ClockVivo;
import com.zalrevio.widget.WeatherWidget4x2Tools;
import com.zalrevio.widget.WeatherWidget4x3;
import com.zalrevio.widget.WeatherWidget4x4Calendar;
import com.zalrevio.widget.WeatherWidget4x4Wish;

public class WidgetInstallHelper {

    /**
     * Each check is independent, so a missing type does not stop later ones. start() is called
     * only for types with at least one placed instance. The last four types are considered only
     * when TQPlatform.isFifteen() is true.
     */
    public static void refreshAllWidgets() {
        if (isWidgetInstalled("Widget4x1")) {
            WeatherWidget.getInstance().start();
        }

        if (isWidgetInstalled("Widget4x2Clock")) {
            WeatherWidget2.getInstance().start();
        }

        if (isWidgetInstalled("Widget4x2Areas")) {
            WeatherWidget4x2Areas.getInstance().start();
        }

        if (isWidgetInstalled("Widget4x3")) {
            WeatherWidget4x3.getInstance().start();
        }

        if (isWidgetInstalled("Widget4x2Assistant")) {
            WeatherWidget4x2Assistant.getInstance().start();
        }

        if (isWidgetInstalled("Widget4x2Advice")) {
            WeatherWidget4x2Advice.getInstance().start();
        }

        if (isWidgetInstalled("Widget4x2Tools")) {
            WeatherWidget4x2Tools.getInstance().start();
        }

        if (isWidgetInstalled("Widget4x4Calendar")) {
            WeatherWidget4x4Calendar.getInstance().start();
        }

        if (TQPlatform.isFifteen()) {
            if (isWidgetInstalled("Widget4x1ClockVoice")) {
                WeatherWidget4x1ClockVoice.getInstance().start();
            }
            if (isWidgetInstalled("Widget4x4Wish")) {
                WeatherWidget4x4Wish.getInstance().start();
            }
            if (isWidgetInstalled("Widget4x2ClockMi")) {
                WeatherWidget4x2ClockMi.getInstance().start();
            }
            if (isWidgetInstalled("Widget4x2ClockVivo")) {
                WeatherWidget4x2ClockVivo.getInstance().start();
            }
        }
    }

    /**
     * Returns true at the first installed type from getAvailableWidgetTypes, and false if none is
     * installed or the list is empty.
     */
    public static boolean hasAnyBasicWidget() {
        for (String widgetType : WidgetConfig.getAvailableWidgetTypes()) {
            if (isWidgetInstalled(widgetType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as hasAnyBasicWidget, but over getAllWidgetTypes.
     */
    public static boolean hasAnyExtraWidget() {
        for (String widgetType : WidgetConfig.getAllWidgetTypes()) {
            if (isWidgetInstalled(widgetType)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isWidgetInstalled(String installWidgetType) {
        Class<?> widgetClass = WidgetConfig.getWidgetClass(installWidgetType);
        // A type with no mapped class counts as not installed, and the manager is never queried.
        if (widgetClass == null) {
            return false;
        }

        try {
            int[] appWidgetIds = AppWidgetManager.getInstance(AppContextHolder.getContext())
                    .getAppWidgetIds(new ComponentName(AppContextHolder.getContext(), widgetClass));
            // True only with at least one id. A null array, an empty array or an exception all
            // give false.
            if (appWidgetIds != null) {
                return appWidgetIds.length > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isPinWidgetSupported() {
        // isRequestPinAppWidgetSupported exists only from API 26, so older devices return false
        // without calling it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(AppContextHolder.getContext());
                if (appWidgetManager != null) {
                    return appWidgetManager.isRequestPinAppWidgetSupported();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static boolean isWidgetTypeKnown(String widgetType) {
        // Null or empty strings are rejected before the list lookup.
        if (TextUtils.isEmpty(widgetType)) {
            return false;
        }

        return WidgetConfig.getAllWidgetTypes().contains(widgetType);
    }

    /**
     * Calls a method on a content provider at a fixed URI and reads a boolean from the returned
     * Bundle. It returns false if the Bundle is null, the key is absent, or the call throws, for
     * example because no such provider is installed or context is null.
     */
    public static boolean isMiuiWidgetSupported(Context context) {
        boolean result = false;
        try {
            Uri uri = Uri.parse("content://com.miui.personalassistant.widget.external");
            Bundle bundle = context.getContentResolver().call(uri, "isMiuiWidgetSupported", null, null);
            if (bundle != null) {
                result = bundle.getBoolean("isMiuiWidgetSupported");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
