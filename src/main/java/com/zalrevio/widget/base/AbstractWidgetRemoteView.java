/*
 * Builds the click targets and visibility state for a home-screen weather widget's RemoteViews,
 * and pushes the finished views to every placed instance of the concrete provider class. Most
 * click handlers share one pattern: fetch the main-activity intent from WidgetIntentHelper, add
 * routing and statistics extras, derive a request code from a base or offset plus the widget id
 * and area id, add a random 0–99, and wrap the result in an immutable PendingIntent. Area lookups
 * go through WidgetDataHelper on each call, and the getters return fallback values when no area is
 * configured. Updates are debounced on mainHandler so that only the most recently scheduled push
 * runs.
 */
package com.zalrevio.widget.base;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.module.MainServiceFacade;
import com.zalrevio.widget.R;
import com.zalrevio.widget.bean.DTOWidgetAnnounce;
import com.zalrevio.widget.bean.DTOWidgetCalendarWeatherModel;
import com.zalrevio.widget.bean.DTOWidgetTravelAdvice;
import com.zalrevio.widget.bean.DTOWidgetWeatherAssistant;
import com.zalrevio.widget.bean.DTOWidgetWeatherEntity;
import com.zalrevio.widget.bean.DTOWidgetWeatherInfo;
import com.zalrevio.widget.bean.DTOWidgetWeatherModel;
import com.zalrevio.widget.helper.WidgetConfig;
import com.zalrevio.widget.helper.WidgetDataHelper;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetEventTracker;
import com.zalrevio.widget.receiver.WidgetProcessReceiver;

import java.security.SecureRandom;
import java.util.List;

public abstract class AbstractWidgetRemoteView extends BaseWidgetProvider {

    /**
     * Base request codes for weather-area clicks, spaced 256 apart. Adding widgetId*3, the area id
     * and a random 0–99 to a base usually keeps the codes of different click positions apart.
     */
    protected static final int DEFAULT_REQUEST_BASE = 256;
    protected static final int REALTIME_REQUEST_BASE = 512;
    protected static final int DAY3_REQUEST_BASE = 768;
    protected static final int HOUR_REQUEST_BASE = 1024;
    protected static final int TODAY_REQUEST_BASE = 1280;
    protected static final int TOMORROW_REQUEST_BASE = 1536;

    /**
     * Small offsets added to widget-id multiples to form request codes for the other click
     * targets. Android matches PendingIntents by request code and intent, so two clicks that share
     * a code and an intent shape overwrite each other's extras under FLAG_UPDATE_CURRENT.
     */
    protected static final int WEATHER_REQUEST_OFFSET = 19;
    protected static final int VOICE_REQUEST_OFFSET = 20;
    protected static final int SETTING_REQUEST_OFFSET = 21;
    protected static final int OPERATE_CLOSE_REQUEST_OFFSET = 22;
    protected static final int OPERATE_OPEN_REQUEST_OFFSET = 23;
    protected static final int AD_REQUEST_OFFSET = 24;
    protected static final int ALARM_REQUEST_OFFSET = 25;
    protected static final int UNUSED_REQUEST_OFFSET = 32;
    protected static final int ANNOUNCE_CLOSE_OFFSET = 33;
    protected static final int ANNOUNCE_OPERATE_OFFSET = 34;
    protected static final int OPERATION_CLICK_OFFSET = 35;
    protected static final int FORTY_DAYS_REQUEST_OFFSET = 36;
    protected static final int ANNOUNCE_CLICK_OFFSET = 35;

    public static final String WEATHER_PLACEHOLDER = "{weather_2345}";

    /**
     * Layout id that is shown while an announcement is visible. It is used only when a subclass
     * returns true from hasPrimaryView.
     */
    protected int mainViewId;
    /**
     * Layout ids that are hidden while an announcement is visible. They are iterated only when
     * hasSecondaryViews returns true, so a subclass that enables that hook must set this list.
     */
    protected List<Integer> secondaryViewIds;
    /**
     * Records the outcome of the last updateAnnounce call, so subclasses can adjust their layout.
     */
    protected boolean announceShowing;
    
    /**
     * Freshness window of 24 h, which is 86,400,000 ms, shared by all the is*Fresh / isCacheValid
     * checks.
     */
    private final long validityMillis = 24 * 60 * 60 * 1000L;
    /**
     * Lazily filled on first use and shared by all instances, because the package name does not
     * change at runtime.
     */
    private static String cachedPackageName;
    /**
     * The last update runnable posted to mainHandler. It is kept so that a newer schedule can
     * cancel the older one before it runs.
     */
    private Runnable pendingUpdateTask;

    /**
     * Per-style appearance settings that are read from preferences by loadStyleConfig.
     */
    public static class StyleConfig {
        public int alpha;
    }

    /**
     * Returns the application's package name and caches it after the first lookup.
     */
    protected static String getAppPackageName() {
        if (cachedPackageName == null) {
            cachedPackageName = AppContextHolder.getApplication().getPackageName();
        }
        return cachedPackageName;
    }

    /**
     * Wraps an activity intent with UPDATE_CURRENT|IMMUTABLE. If an earlier PendingIntent has the
     * same code and a matching intent, its extras are replaced rather than a new one being
     * created. Returns null for a null intent, and RemoteViews then gets no click action.
     */
    private PendingIntent createActivityPendingIntent(Context context, int requestCode, Intent intent) {
        if (intent == null) {
            return null;
        }
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Same as the activity variant, but it sends a broadcast and always uses the Application
     * context.
     */
    private PendingIntent createBroadcastPendingIntent(int requestCode, Intent intent) {
        if (intent == null) {
            return null;
        }
        return PendingIntent.getBroadcast(AppContextHolder.getApplication(), requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Adds 0–99 to the base code. For example, base 625 gives a value from 625 to 724. Two widgets
     * with nearby bases can therefore still collide, and callers must not rely on uniqueness.
     */
    private int randomizeRequestCode(int baseCode) {
        return baseCode + new SecureRandom().nextInt(100);
    }

    /**
     * Reads the alpha stored under "<styleType>_alpha". When nothing has been saved yet, it falls
     * back to WidgetConfig.getWidgetHeight(styleType).
     */
    public static StyleConfig loadStyleConfig(Context context, String styleType) {
        StyleConfig config = new StyleConfig();
        String prefKey = styleType + "_alpha";
        int defaultAlpha = WidgetConfig.getWidgetHeight(styleType);
        config.alpha = PrefsStore.getInstance().getInt(prefKey, defaultAlpha);
        return config;
    }

    @Override
    protected boolean isCacheValid(DTOWidgetWeatherEntity cacheData) {
        if (cacheData == null) {
            return false;
        }
        // Math.abs makes a timestamp up to 24 h in the future count as valid too. For example,
        // data stamped 23 h ago is valid, and data stamped 25 h ago is not.
        long elapsed = Math.abs(System.currentTimeMillis() - cacheData.getTimeStamp());
        return elapsed <= validityMillis;
    }

    /**
     * Same 24 h window as isCacheValid, applied to the travel-advice timestamp. Null counts as
     * stale.
     */
    protected boolean isTravelAdviceFresh(DTOWidgetTravelAdvice travelAdvice) {
        if (travelAdvice == null) {
            return false;
        }
        long elapsed = Math.abs(System.currentTimeMillis() - travelAdvice.getTimeStamp());
        return elapsed <= validityMillis;
    }

    /**
     * Same 24 h window, applied to the assistant data. Null counts as stale.
     */
    protected boolean isAssistantFresh(DTOWidgetWeatherAssistant weatherAssistant) {
        if (weatherAssistant == null) {
            return false;
        }
        long elapsed = Math.abs(System.currentTimeMillis() - weatherAssistant.getTimeStamp());
        return elapsed <= validityMillis;
    }

    /**
     * Unlike the other checks, this one measures against the model's server time, not a local
     * timestamp.
     */
    protected boolean isCalendarFresh(DTOWidgetCalendarWeatherModel calendarModel) {
        if (calendarModel == null) {
            return false;
        }
        long diff = Math.abs(System.currentTimeMillis() - calendarModel.getServerTime());
        return diff <= validityMillis;
    }

    /**
     * Returns an empty string when no area is configured for this widget type, so callers can set
     * text without a null check.
     */
    protected String getDisplayedName() {
        if (getCurrentArea() == null) {
            return "";
        }
        return getCurrentArea().getWidgetDisplayedName();
    }

    /**
     * Looks up the area again on every call, so each getter below sees the current setting, at the
     * cost of repeated lookups.
     */
    protected DBMenuArea getCurrentArea() {
        return WidgetDataHelper.getWidgetArea(getWidgetType());
    }

    /**
     * Returns -1 when no area is set. This value still flows into request codes and into the area
     * match in findCurrentWeatherEntity.
     */
    protected int getCurrentRealNetAreaId() {
        if (getCurrentArea() == null) {
            return -1;
        }
        return getCurrentArea().getRealNetAreaId();
    }

    /**
     * Returns "0" when no area is set, and that string is passed as the aoi extra.
     */
    protected String getCurrentAoiId() {
        if (getCurrentArea() == null) {
            return "0";
        }
        return getCurrentArea().getAoiId();
    }

    /**
     * Resolves the icon through MainServiceFacade and passes its hour type, icon code and night
     * flag. The third argument is always true here.
     */
    protected int getWeatherIconRes(DTOWidgetWeatherInfo widgetWeatherInfo) {
        return MainServiceFacade.getWeatherIconResId(widgetWeatherInfo.getHourType(),
                widgetWeatherInfo.getWeaIcon(), true, widgetWeatherInfo.isNight());
    }

    /**
     * Hook that runs on the main thread just before the views are pushed. Its exceptions are
     * caught, so a failing override does not block the push.
     */
    protected void onPreUpdate() {
    }

    /**
     * Pushes the views at once, by posting without delay.
     */
    protected void pushWidgetUpdate() {
        scheduleWidgetUpdate(false);
    }

    /**
     * Does nothing until remoteViews has been built. The debug flag is read once here, and the
     * posted task uses that captured value.
     */
    protected void scheduleWidgetUpdate(boolean delayed) {
        if (remoteViews == null) {
            return;
        }
        boolean isDebug = Trace.isDebug();
        try {
            // Cancels a push that is still waiting, so that rapid successive calls produce only
            // one updateAppWidget with the latest views.
            if (pendingUpdateTask != null) {
                mainHandler.removeCallbacks(pendingUpdateTask);
                pendingUpdateTask = null;
            }

            Application application = AppContextHolder.getApplication();
            ComponentName componentName = new ComponentName(application, getClass());
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(application);

            // The task reads remoteViews when it runs, not when it is scheduled, so changes made
            // during the 1.5 s delay are included.
            Runnable updateTask = () -> updateWidgetSafely(isDebug, appWidgetManager, componentName);
            pendingUpdateTask = updateTask;

            // The delayed path waits 1500 ms, which gives further calls time to replace this task.
            if (delayed) {
                mainHandler.postDelayed(updateTask, 1500L);
            } else {
                mainHandler.post(updateTask);
            }
        } catch (Exception ex) {
            if (isDebug) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Each step has its own try, so an exception in onPreUpdate still lets the views be pushed.
     * Failures are printed only when debug is on.
     */
    private void updateWidgetSafely(boolean isDebug, AppWidgetManager appWidgetManager, ComponentName componentName) {
        try {
            onPreUpdate();
        } catch (Exception ex) {
            if (isDebug) {
                ex.printStackTrace();
            }
        }
        try {
            // The views go to every placed instance of this provider class.
            appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);
        } catch (Exception ex) {
            if (isDebug) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The first value of the pair tells whether the model was usable: false for a null or
     * unavailable model. The second is the entity matching the current area, or null if none
     * matches.
     */
    protected Pair<Boolean, DTOWidgetWeatherEntity> findCurrentWeatherEntity(DTOWidgetWeatherModel weatherModel) {
        if (weatherModel == null || !weatherModel.isAvailable()) {
            return new Pair<>(false, null);
        }
        List<DTOWidgetWeatherEntity> entityList = weatherModel.getList();
        // The first entity whose area id equals the current real-net id wins. With no area set,
        // the id is -1 and will usually find no match.
        for (DTOWidgetWeatherEntity item : entityList) {
            if (item.getAreaInfo() != null && item.getAreaInfo().getAreaId() == getCurrentRealNetAreaId()) {
                // Stamping the current time before caching lets isCacheValid treat this entry as
                // fresh for the next 24 h.
                item.setTimeStamp(System.currentTimeMillis());
                WidgetDataHelper.saveWeatherCache(getCurrentRealNetAreaId(), item);
                return new Pair<>(true, item);
            }
        }
        // The model was usable, but none of its entries belongs to the current area.
        return new Pair<>(true, null);
    }

    /**
     * Subclasses override this to make the announcement toggle mainViewId.
     */
    protected boolean hasPrimaryView() {
        return false;
    }

    protected boolean hasSecondaryViews() {
        return false;
    }

    /**
     * Opens the main activity on tab type 6 for a given date. For example, widget id 4 and date
     * "15" give 24 + 12 + 15 = 51, plus the area id when an area is given, and then the random
     * 0–99.
     */
    protected PendingIntent createMainPendingIntent(DBMenuArea defaultArea, String date, String position) {
        Context context = AppContextHolder.getApplication();
        Intent intent = WidgetIntentHelper.getMainActivityIntent(context);
        if (intent == null) {
            return null;
        }
        intent.putExtra("from", "from_widget");
        intent.putExtra("main_tab_type", 6);
        intent.putExtra("date", date);
        intent.putExtra("statistics_widget_style_desc", WidgetConfig.getWidgetTitle(getWidgetType()));
        intent.putExtra("statistics_position", position);
        // NumberUtil.toInt turns the date string into part of the code, so clicks for different
        // dates get different PendingIntents.
        int requestCode = AD_REQUEST_OFFSET + WidgetConfig.getWidgetId(getWidgetType()) * 3
                + NumberUtil.toInt(date);
        if (defaultArea != null) {
            intent.putExtra("redirect_city_id", defaultArea.getAreaId());
            intent.putExtra("redirect_city_aoi_id", defaultArea.getAoiId());
            // Adding the area id separates widgets that point at different cities.
            requestCode += defaultArea.getRealNetAreaId();
        }
        return createActivityPendingIntent(context, randomizeRequestCode(requestCode), intent);
    }

    /**
     * Opens the widget settings screen. settingIndex 0, 1 and 2 map to the statistics positions
     * "area", "area1" and "area2", and any other index adds no position extra.
     */
    protected PendingIntent createSettingPendingIntent(DBMenuArea defaultArea, int settingIndex) {
        Context context = AppContextHolder.getApplication();
        Intent intent = WidgetIntentHelper.getMainActivityIntent(context);
        if (intent == null) {
            return null;
        }
        intent.setAction("com.zalrevio.widget.setting");
        intent.putExtra("from", "from_widget");
        intent.putExtra("open_widget_setting_widget_type", getWidgetType());
        intent.putExtra("statistics_widget_style_desc", WidgetConfig.getWidgetTitle(getWidgetType()));
        if (settingIndex == 0) {
            intent.putExtra("statistics_position", "area");
        } else if (settingIndex == 1) {
            intent.putExtra("statistics_position", "area1");
        } else if (settingIndex == 2) {
            intent.putExtra("statistics_position", "area2");
        }
        // The code is built from offset 21 plus widgetId*5 and randomized here. After the area id
        // is added, it is randomized again at the return, so the total random part ranges from 0
        // to 198.
        int requestCode = randomizeRequestCode(SETTING_REQUEST_OFFSET
                + WidgetConfig.getWidgetId(getWidgetType()) * 5);
        if (defaultArea != null) {
            requestCode += defaultArea.getRealNetAreaId();
        }
        return createActivityPendingIntent(context, randomizeRequestCode(requestCode), intent);
    }

    /**
     * Opens the system alarm list. It uses a fixed request code of 25 and no widget- or
     * area-specific parts, so all widgets share this single PendingIntent.
     */
    public PendingIntent createAlarmPendingIntent() {
        return PendingIntent.getActivity(AppContextHolder.getApplication(), ALARM_REQUEST_OFFSET,
                new Intent(AlarmClock.ACTION_SHOW_ALARMS),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Opens the main activity with the PLAY_VOICE action on tab 0 for the current area. The widget
     * id is sent as the click position so the activity can identify the source.
     */
    protected PendingIntent createVoicePendingIntent() {
        Context context = AppContextHolder.getApplication();
        Intent intent = WidgetIntentHelper.getMainActivityIntent(context);
        intent.setAction("com.zalrevio.widget.PLAY_VOICE");
        intent.putExtra("from", "from_widget");
        intent.putExtra("redirect_city_id", String.valueOf(getCurrentRealNetAreaId()));
        intent.putExtra("redirect_city_aoi_id", getCurrentAoiId());
        intent.putExtra("main_tab_type", 0);
        int appWidgetType = WidgetConfig.getWidgetId(getWidgetType());
        intent.putExtra("widget_refresh_click_position", appWidgetType);
        intent.putExtra("statistics_position", "voiceBroadcast");
        intent.putExtra("statistics_widget_style_desc", WidgetConfig.getWidgetTitle(getWidgetType()));
        // For example, widget id 4 and area 101 give 20 + 20 + 101 = 141, before the random 0–99
        // is added.
        int requestCode = VOICE_REQUEST_OFFSET + appWidgetType * 5 + getCurrentRealNetAreaId();
        return createActivityPendingIntent(context, randomizeRequestCode(requestCode), intent);
    }

    /**
     * Opens the main activity for weather details. The flags tell the activity whether to skip the
     * splash ad and the interstitial ad.
     */
    protected PendingIntent createWeatherPendingIntent(DBMenuArea defaultArea, String positionTag,
            boolean skipSplashAd, boolean skipInterstitialAd) {
        Context context = AppContextHolder.getApplication();
        Intent intent = WidgetIntentHelper.getMainActivityIntent(context);
        if (intent == null) {
            return null;
        }
        intent.putExtra("skip_splash_ad", skipSplashAd);
        intent.putExtra("skip_interstitial_ad", skipInterstitialAd);
        intent.putExtra("from", "from_widget");
        // An empty or null positionTag produces no PendingIntent at all (see the null return
        // below), so the view gets no click action.
        if (StringUtil.isNotEmpty(positionTag)) {
            intent.putExtra("statistics_widget_style_desc", WidgetConfig.getWidgetTitle(getWidgetType()));
            intent.putExtra("statistics_position", positionTag);

            int baseRequestCode;
            // Maps each click position to its own base code. Both "time" and any unrecognized tag
            // use the default base of 256.
            switch (positionTag) {
                case "realTimeWeather":
                    baseRequestCode = REALTIME_REQUEST_BASE;
                    break;
                case "todayWeather":
                    baseRequestCode = TODAY_REQUEST_BASE;
                    break;
                case "tomorrowWeather":
                    baseRequestCode = TOMORROW_REQUEST_BASE;
                    break;
                case "hourWeather":
                    baseRequestCode = HOUR_REQUEST_BASE;
                    break;
                case "time":
                    baseRequestCode = DEFAULT_REQUEST_BASE;
                    break;
                case "3dayWeather":
                    baseRequestCode = DAY3_REQUEST_BASE;
                    break;
                default:
                    baseRequestCode = DEFAULT_REQUEST_BASE;
                    break;
            }

            // For example, "hourWeather" on widget id 2 with area 101 gives 1024 + 6 + 101 = 1131,
            // and then the random 0–99.
            int offsetRequestCode = baseRequestCode +
                    WidgetConfig.getWidgetId(getWidgetType()) * 3;
            if (defaultArea != null) {
                intent.putExtra("redirect_city_id", defaultArea.getAreaId());
                intent.putExtra("redirect_city_aoi_id", defaultArea.getAoiId());
                offsetRequestCode = offsetRequestCode + defaultArea.getRealNetAreaId();
            }
            return createActivityPendingIntent(context, randomizeRequestCode(offsetRequestCode), intent);
        }
        // Reached only when positionTag is empty.
        return null;
    }

    /**
     * Shortcut that keeps both ad-skip flags false.
     */
    protected PendingIntent createWeatherPendingIntentDefault(DBMenuArea defaultArea, String positionTag) {
        return createWeatherPendingIntent(defaultArea, positionTag, false, false);
    }

    /**
     * Opens the forty-day forecast for the current area. The request code uses offset 36 +
     * widgetId*5 + areaId, plus the random 0–99.
     */
    protected PendingIntent createFortyDaysPendingIntent() {
        Context context = AppContextHolder.getApplication();
        Intent intent = WidgetIntentHelper.getMainActivityIntent(context);
        intent.setAction("com.zalrevio.widget.FORTY_WEA");
        intent.putExtra("from", "from_widget");
        intent.putExtra("redirect_city_id", String.valueOf(getCurrentRealNetAreaId()));
        intent.putExtra("redirect_city_aoi_id", getCurrentAoiId());
        int appWidgetType = WidgetConfig.getWidgetId(getWidgetType());
        intent.putExtra("widget_refresh_click_position", appWidgetType);
        intent.putExtra("statistics_position", "fortyDays");
        intent.putExtra("statistics_widget_style_desc", WidgetConfig.getWidgetTitle(getWidgetType()));
        int requestCode = FORTY_DAYS_REQUEST_OFFSET + appWidgetType * 5 +
                getCurrentRealNetAreaId();
        return createActivityPendingIntent(context, randomizeRequestCode(requestCode), intent);
    }

    /**
     * Operate type 0 is used as the default.
     */
    protected PendingIntent createDefaultOperatePendingIntent() {
        return createOperatePendingIntent(0);
    }

    /**
     * Builds a broadcast through WidgetIntentHelper for operate type 0 or 1, and returns null for
     * any other type. These codes are not randomized, so each widget id has one stable
     * PendingIntent per type.
     */
    protected PendingIntent createOperatePendingIntent(int operateType) {
        Context context = AppContextHolder.getApplication();
        int appWidgetType = WidgetConfig.getWidgetId(getWidgetType());
        Intent intent = WidgetIntentHelper.buildWidgetClickIntent(context, appWidgetType, operateType,
                isWidgetEnabled());
        if (intent == null) {
            return null;
        }
        // Type 0 uses widgetId + 22 and type 1 uses widgetId + 23. Widget ids that differ by one
        // can therefore share a code across the two types.
        if (operateType == 0) {
            int requestCode = appWidgetType + OPERATE_CLOSE_REQUEST_OFFSET;
            return createBroadcastPendingIntent(requestCode, intent);
        } else if (operateType == 1) {
            int requestCode = appWidgetType + OPERATE_OPEN_REQUEST_OFFSET;
            return createBroadcastPendingIntent(requestCode, intent);
        }
        return null;
    }

    /**
     * Maps an AQI value to a label and a background drawable through inclusive upper bounds of 50,
     * 100, 150, 200, 300 and 500. For example, 75 gives level 2, 300 gives level 5, and 501 gives
     * level 7. Values of zero or below fall into level 1.
     */
    public Pair<String, Integer> getAqiLevel(int airQuality) {
        if (airQuality <= 50) {
            return new Pair<>("优", R.drawable.common_widget_aqi_level_1_solid_bg);
        } else if (airQuality <= 100) {
            return new Pair<>("良", R.drawable.common_widget_aqi_level_2_solid_bg);
        } else if (airQuality <= 150) {
            return new Pair<>("轻度", R.drawable.common_widget_aqi_level_3_solid_bg);
        } else if (airQuality <= 200) {
            return new Pair<>("中度", R.drawable.common_widget_aqi_level_4_solid_bg);
        } else if (airQuality <= 300) {
            return new Pair<>("重度", R.drawable.common_widget_aqi_level_5_solid_bg);
        } else if (airQuality <= 500) {
            return new Pair<>("严重", R.drawable.common_widget_aqi_level_6_solid_bg);
        } else {
            return new Pair<>("爆表", R.drawable.common_widget_aqi_level_7_solid_bg);
        }
    }

    /**
     * The two view groups swap: while an announcement shows, mainViewId is visible and the
     * secondary views are gone, and the reverse when it is hidden.
     */
    private void setAnnounceVisible(boolean isShowed) {
        if (hasPrimaryView()) {
            setVisibility(mainViewId, isShowed ? View.VISIBLE : View.GONE);
        }
        if (hasSecondaryViews()) {
            for (Integer viewId : secondaryViewIds) {
                setVisibility(viewId, isShowed ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Shows or hides the announcement row and binds its close and content clicks.
     */
    protected void updateAnnounce(DTOWidgetAnnounce announce, DBMenuArea defaultArea) {
        // The announcement stays hidden if the user closed one earlier on the same calendar day,
        // or if the model does not pass validation.
        if (isAnnounceClosed() || !DTOBaseModel.isValidate(announce)) {
            announceShowing = false;
            setAnnounceVisible(false);
            return;
        }
        // Records the display before the row becomes visible. The recording happens at most once
        // per day per announcement type (see recordAnnounceShow).
        recordAnnounceShow(announce);
        announceShowing = true;
        setAnnounceVisible(true);

        // 设置文本
        if (StringUtil.isNotEmpty(announce.getTitle(), announce.getImg())) {
            setText(R.id.tv_announcement_content, announce.getTitle());
        } else {
            // Without a title and an image, the row is hidden again. announceShowing stays true
            // and the clicks below are still bound.
            setAnnounceVisible(false);
        }
        // Mode 0 binds close to a broadcast, and mode 1 binds the content to open the operation
        // page.
        bindAnnounceClick(remoteViews, R.id.iv_announcement_close, announce, 0, defaultArea);
        bindAnnounceClick(remoteViews, R.id.tv_announcement_content, announce, 1, defaultArea);
    }

    /**
     * The close time defaults to 0 when none has been saved, so the announcement counts as closed
     * only if it was closed earlier on the current calendar day.
     */
    private boolean isAnnounceClosed() {
        long lastCloseTime = PrefsStore.getInstance().getLong(
                "widget_announce_close_time", 0L);
        return DateUtil.isSameDay(lastCloseTime, System.currentTimeMillis());
    }

    /**
     * Saves a timestamp per announcement type under a separate key, so each type is recorded once
     * per calendar day.
     */
    private void recordAnnounceShow(DTOWidgetAnnounce widgetAnnounce) {
        String prefKey = "widget_announce_show_timestamp_" + widgetAnnounce.getType();
        long prevShowTime = PrefsStore.getInstance().getLong(prefKey);
        // The timestamp is saved whenever a new day starts, but the "show" event is tracked only
        // while the widget is enabled.
        if (!DateUtil.isSameDay(prevShowTime, System.currentTimeMillis())) {
            PrefsStore.getInstance().saveLong(prefKey, System.currentTimeMillis());

            if (isWidgetEnabled()) {
                WidgetEventTracker.trackEvent("show",
                        "widget",
                        "widget",
                        "noticeBoard",
                        WidgetConfig.getWidgetTitle(getWidgetType()),
                        widgetAnnounce.getType(),
                        widgetAnnounce.getTitle());
            }
        }
    }

    /**
     * The close target and the content target use different intents and actions. Any mode other
     * than 0 or 1 leaves the element without a click action.
     */
    protected void bindAnnounceClick(RemoteViews remoteViews, int elementId,
            DTOWidgetAnnounce widgetAnnounce, int mode, DBMenuArea defaultArea) {
        if (!DTOBaseModel.isValidate(widgetAnnounce)) {
            return;
        }
        Context context = AppContextHolder.getApplication();
        Intent intent = null;
        // Mode 0 sends an explicit broadcast to WidgetProcessReceiver, and mode 1 opens the main
        // activity.
        if (mode == 0) {
            intent = new Intent(context, WidgetProcessReceiver.class);
        } else if (mode == 1) {
            intent = WidgetIntentHelper.getMainActivityIntent(context);
        }
        // Covers both an unknown mode and a main-activity intent that could not be built.
        if (intent == null) {
            return;
        }

        intent.putExtra("announceType", widgetAnnounce.getType());
        intent.putExtra("announceTitle", widgetAnnounce.getTitle());
        int appWidgetType = WidgetConfig.getWidgetId(getWidgetType());
        intent.putExtra("widget_refresh_click_position", appWidgetType);

        // The close code is widgetId + 33 and is not randomized. Repeated binds therefore update
        // one PendingIntent, and the latest announce extras win.
        if (mode == 0) {
            intent.setAction("com.zalrevio.widget.announce.close");
            int requestCode = appWidgetType + ANNOUNCE_CLOSE_OFFSET;
            remoteViews.setOnClickPendingIntent(elementId,
                    createBroadcastPendingIntent(requestCode, intent));
        } else if (mode == 1) {
            intent.setAction("com.zalrevio.widget.operation");
            intent.putExtra("from", "from_widget");
            intent.putExtra("skip_splash_ad", true);
            intent.putExtra("skip_interstitial_ad", true);
            intent.putExtra("operationJumpType", widgetAnnounce.getJumpType());
            intent.putExtra("operationLink", widgetAnnounce.getLink());
            intent.putExtra("redirect_city_id", defaultArea.getAreaId());
            intent.putExtra("redirect_city_aoi_id", defaultArea.getAoiId());
            intent.putExtra("statistics_widget_style_desc", WidgetConfig.getWidgetTitle(getWidgetType()));
            intent.putExtra("statistics_position", "noticeBoard");
            intent.putExtra("statistics_column2", widgetAnnounce.getType());
            intent.putExtra("statistics_column3", widgetAnnounce.getTitle());

            // For example, widget id 4 gives 20 + 34 = 54, before the random 0–99 is added.
            int requestCode = appWidgetType * 5 + ANNOUNCE_OPERATE_OFFSET;
            remoteViews.setOnClickPendingIntent(elementId,
                    createActivityPendingIntent(context, randomizeRequestCode(requestCode), intent));
        }
    }

    /**
     * Binds an element to open an operation link in the main activity with both ads skipped.
     * Nothing is bound unless StringUtil.isNotEmpty(jumpType, link) returns true.
     */
    protected void bindOperationClick(RemoteViews remoteViews, int elementId, String jumpType,
            String link, DBMenuArea defaultArea, String positionTag, String col2, String col3) {
        // defaultArea is used directly below, so callers must pass a non-null area.
        if (!StringUtil.isNotEmpty(jumpType, link)) {
            return;
        }
        Context context = AppContextHolder.getApplication();
        Intent intent = WidgetIntentHelper.getMainActivityIntent(context);
        if (intent == null) {
            return;
        }
        intent.setAction("com.zalrevio.widget.operation");
        intent.putExtra("from", "from_widget");
        intent.putExtra("skip_splash_ad", true);
        intent.putExtra("skip_interstitial_ad", true);
        intent.putExtra("operationJumpType", jumpType);
        intent.putExtra("operationLink", link);
        intent.putExtra("redirect_city_id", defaultArea.getAreaId());
        intent.putExtra("redirect_city_aoi_id", defaultArea.getAoiId());
        intent.putExtra("statistics_widget_style_desc", WidgetConfig.getWidgetTitle(getWidgetType()));
        intent.putExtra("statistics_position", positionTag);
        intent.putExtra("statistics_column2", col2);
        intent.putExtra("statistics_column3", col3);

        // For example, widget id 4 gives 20 + 35 = 55, then the random 0–99. The area id is not
        // included, so only the random part separates bindings that differ only by city.
        int requestCode = WidgetConfig.getWidgetId(getWidgetType()) * 5 +
                OPERATION_CLICK_OFFSET;
        remoteViews.setOnClickPendingIntent(elementId,
                createActivityPendingIntent(context, randomizeRequestCode(requestCode), intent));
    }

    /**
     * Variant with no statistics columns: both col2 and col3 are null.
     */
    protected void bindOperationClickBasic(RemoteViews remoteViews, int elementId,
            String jumpType, String link, DBMenuArea defaultArea, String positionTag) {
        bindOperationClickWithColumn2(remoteViews, elementId, jumpType, link, defaultArea, 
                positionTag, null);
    }

    /**
     * Variant that passes col2 through and leaves col3 null.
     */
    protected void bindOperationClickWithColumn2(RemoteViews remoteViews, int elementId, String jumpType,
            String link, DBMenuArea defaultArea, String positionTag, String col2) {
        bindOperationClick(remoteViews, elementId, jumpType, link, defaultArea, 
                positionTag, col2, null);
    }
}
