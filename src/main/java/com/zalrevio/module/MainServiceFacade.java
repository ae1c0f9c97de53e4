/*
 * Static pass-throughs to the IMainService implementation that ARouter resolves, so callers need
 * neither a router lookup nor a null check. Each forwarding method calls getService first and,
 * when no implementation is found, returns a fixed fallback or does nothing. The resolved service
 * is cached in a static field after the first successful lookup. Two methods bypass the service:
 * the weather icon lookup goes through reflection and the ad restriction reads the privacy state.
 */
package com.zalrevio.module;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.reflect.ReflectUtil;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.privacy.PrivacyStateManager;

public class MainServiceFacade {
    /**
     * Stays null until a lookup succeeds, so every call before that repeats the ARouter init and
     * navigation.
     */
    private static IMainService mainService;

    public static boolean isSupportMember() {
        IMainService mainService = getService();
        if (mainService != null) {
            return mainService.isSupportMember();
        }
        // Without a service, membership is reported as unsupported.
        return false;
    }


    public static void changeMainFrag(int index) {
        IMainService mainService = getService();
        if (mainService != null) {
            mainService.changeMainFrag(index);
        }
    }

    public static String getBaseDir() {
        IMainService mainService = getService();
        if (mainService != null) {
            return mainService.getBaseDir();
        }
        // Empty string, not null, when no service is found.
        return "";
    }


    /**
     * Lazily initializes ARouter with the application and asks it for the provider registered for
     * IMainService; any exception is printed and swallowed, leaving the field null so the next
     * call tries again.
     */
    private static IMainService getService() {
        if (mainService == null) {
            try {
                ARouter.init(AppContextHolder.getApplication());
                mainService = ARouter.getInstance().navigation(IMainService.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mainService;
    }

    /**
     * Does not use the provider: calls a static method of the utils class by name through
     * reflection, without a Context, and returns 0 on any failure, including a missing class or
     * method or a null result that fails the int unboxing.
     */
    public static int getWeatherIconResId(String sunT, int weather, boolean isMarkNightTime, boolean isNight) {
        try {
            Class mClass = Class.forName("com.zalrevio.utils.WeatherIconUtil");
            return (int) ReflectUtil.invokeStatic(mClass, "getWeatherIconResId", sunT, weather, isMarkNightTime, isNight);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void insertOrUpdateArea(DBMenuArea newLocationArea) {
        IMainService mainService = getService();
        if (mainService != null) {
            mainService.insertOrUpdateArea(newLocationArea);
        }
    }

    public static void goToWidgetIntroductionActivity(Context context) {
        IMainService mainService = getService();
        if (mainService != null) {
            mainService.goToWidgetIntroductionActivity(context);
        }
    }

    public static boolean isAdEnable() {
        IMainService mainService = getService();
        if (mainService != null) {
            return mainService.isAdEnable();
        }
        // Unlike the other flags, ads default to enabled when no service is found.
        return true;
    }

    /**
     * Alias of isAdEnable, with the same fallback of true.
     */
    public static boolean isAdEnabled() {
        return isAdEnable();
    }

    /**
     * Ads are restricted until the user agreed to the privacy policy.
     */
    public static boolean isAdRestricted() {
        // Does not call getService, so it gives an answer even when no provider can be resolved.
        return !PrivacyStateManager.isAgreed();
    }

    /** The widget guide, opened after a widget pin request: the widget introduction. */
    public static void startWidgetGuide(Context context) {
        goToWidgetIntroductionActivity(context);
    }

    public static boolean isSeniorVip() {
        IMainService mainService = getService();
        if (mainService != null) {
            return mainService.isSeniorVip();

        }
        // Both VIP checks report false without a service.
        return false;
    }

    public static boolean isVip() {
        IMainService mainService = getService();
        if (mainService != null) {
            return mainService.isVip();

        }
        return false;
    }
    public static void onPinAppWidgetRequested() {
        IMainService mainService = getService();
        if (mainService != null) {
            mainService.onPinAppWidgetRequested();
        }
    }

    public static void onWidgetAddResult(boolean doAfter) {
        IMainService mainService = getService();
        if (mainService != null) {
            mainService.onWidgetAddResult(doAfter);
        }
    }

    public static void showTouristsGuide(Activity activity) {
        IMainService mainService = getService();
        if (mainService != null) {
            mainService.showTouristsGuide(activity);
        }
    }
}
