package com.zalrevio.homepage;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.midware.advertise.selfScreenAd.InterstitialAdHelper;
import com.zalrevio.midware.advertise.splash.SplashAdController;
import com.zalrevio.notification.creator.CustomNotificationFactory;
import com.zalrevio.sdkmanager.DeepLinkRouter;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.widget.helper.WidgetIntentHelper;

/**
 * Carries out what an intent that opens the main activity asks for: a deep link, a switch to one
 * of the user's cities, a push message, a web page, a widget's setting, voice, forty-day or
 * operation button, a tab.
 */
public class IntentDispatcher {

    private static final String TAG = "IntentDispatcher";

    /** From the city selection: show the city just chosen. */
    public static final String ACTION_CITY_MENU = "action_alarm_city_menu";
    /** Open the web page in {@link #EXTRA_WEBVIEW_CONTENT}. */
    public static final String ACTION_WEBVIEW = "action_webview";
    public static final String ACTION_WIDGET_SETTING = "com.zalrevio.widget.setting";
    public static final String ACTION_WIDGET_PLAY_VOICE = "com.zalrevio.widget.PLAY_VOICE";
    public static final String ACTION_WIDGET_FORTY_DAYS = "com.zalrevio.widget.FORTY_WEA";
    /** A widget's operation (notice board, tool, assistant tip): its link in operationLink. */
    public static final String ACTION_WIDGET_OPERATION = "com.zalrevio.widget.operation";

    public static final String EXTRA_WEBVIEW_CONTENT = "redirect_webview_content";
    public static final String EXTRA_REDIRECT_CITY = "redirect_city_id";
    public static final String EXTRA_REDIRECT_AOI = "redirect_city_aoi_id";
    public static final String EXTRA_CHOSEN_AREA = "areaid";
    public static final String EXTRA_TAB_TYPE = "main_tab_type";
    public static final String EXTRA_WIDGET_TYPE = "open_widget_setting_widget_type";
    public static final String EXTRA_PUSH = "isPush";

    /** "No tab asked for". */
    public static final int NO_TAB = -10000;

    public static void dispatch(NewMainActivity activity, Intent intent) {
        if (activity == null || intent == null) {
            return;
        }
        // The ad checks of the next foreground look at this intent once.
        SplashAdController.setPendingIntent(intent);
        InterstitialAdHelper.setPendingIntent(intent);

        Trace.d(TAG, "dispatch action=" + intent.getAction() + ", data=" + intent.getData());
        // A deep link switches the city itself before it is handled.
        if (intent.getData() != null) {
            DeepLinkRouter.handleIntent(intent);
            return;
        }
        switchCity(intent);

        String action = intent.getAction();
        if (TextUtils.equals(action, CustomNotificationFactory.ACTION_CUSTOM_NOTIFICATION)) {
            CustomNotificationFactory.handleIntent(activity, intent);
        } else if (TextUtils.equals(action, ACTION_WEBVIEW)) {
            PageRouter.openWebPage(activity, intent.getStringExtra(EXTRA_WEBVIEW_CONTENT));
        } else if (TextUtils.equals(action, ACTION_WIDGET_SETTING)) {
            WidgetIntentHelper.startWidgetSettingAlert(activity, intent.getStringExtra(EXTRA_WIDGET_TYPE));
        } else if (TextUtils.equals(action, ACTION_WIDGET_PLAY_VOICE)) {
            // The widget's voice button plays the broadcast on the home tab.
            activity.changeFragment(TabManager.TAB_HOME);
            EventBus.getInstance().post(new EventHub.RefreshTabEvent());
        } else if (TextUtils.equals(action, ACTION_WIDGET_FORTY_DAYS)) {
            // The forty-day tab, or its own page when the bar has no such tab.
            changeTab(activity, TabManager.TAB_FORTY_DAYS);
        } else if (TextUtils.equals(action, ACTION_WIDGET_OPERATION)) {
            // A web link opens in the app's browser, a deep link through the router.
            PageRouter.openUrl(activity, intent.getStringExtra("operationLink"));
        }

        int tabType = intent.getIntExtra(EXTRA_TAB_TYPE, NO_TAB);
        if (tabType != NO_TAB) {
            changeTab(activity, tabType);
        }
    }

    /**
     * Tabs switch once the main screen shows: while it is being created its pages have no views
     * yet, and hiding one then would pause a page that never started.
     */
    private static void changeTab(NewMainActivity activity, int type) {
        new Handler(Looper.getMainLooper()).post(() -> activity.changeFragment(type));
    }

    /**
     * Switches the home pages to the city the intent names (a widget or notification names it as
     * redirect_city_id, the city selection as areaid). An empty id or "0" names none.
     */
    private static void switchCity(Intent intent) {
        String areaId = intent.getStringExtra(EXTRA_REDIRECT_CITY);
        if (!StringUtil.isNotEmpty(areaId) || TextUtils.equals(areaId, "0")) {
            areaId = intent.getStringExtra(EXTRA_CHOSEN_AREA);
        }
        if (StringUtil.isNotEmpty(areaId) && !TextUtils.equals(areaId, "0")) {
            AreaModel.getInstance().switchToArea(areaId, intent.getStringExtra(EXTRA_REDIRECT_AOI));
        }
    }

    /**
     * Whether a splash or interstitial ad may show for this intent: only for a plain start or
     * return to the app, not when the intent asks for a particular page or message.
     */
    public static boolean isIntentValid(Intent intent) {
        if (intent == null) {
            return true;
        }
        if (intent.getData() != null || intent.getBooleanExtra(EXTRA_PUSH, false)) {
            return false;
        }
        String action = intent.getAction();
        return TextUtils.isEmpty(action) || TextUtils.equals(action, Intent.ACTION_MAIN);
    }

    public static boolean isValidIntent(Intent intent) {
        return isIntentValid(intent);
    }
}
