/*
 * Drives a 4x2 home-screen widget that shows a date line, a city name and a row of daily weather
 * cells, all built as RemoteViews. The LiveData observers registered in onStart, and
 * refreshWidget, lead into loadFromCache or showWeather. These choose between an add-city layout,
 * a placeholder layout and the full weather layout. showWeather remembers the last entity,
 * refreshing flag and area id so an identical repeat is skipped, and onPreUpdate keeps click
 * PendingIntents and rebuilds them when the area id changes. onDeleted and onDisabled unregister
 * the observers and clear both caches.
 */
package com.zalrevio.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;
import com.zalrevio.widget.bean.DTOWidgetWeatherEntity;
import com.zalrevio.widget.bean.DTOWidgetWeatherInfo;
import com.zalrevio.widget.bean.DTOWidgetWeatherModel;
import com.zalrevio.widget.helper.WidgetDataHelper;
import com.zalrevio.widget.helper.WidgetInstallHelper;
import com.zalrevio.widget.presenter.WidgetDataViewModel;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeatherWidget4x2ClockMi extends AbstractWidgetRemoteView {

    /**
     * One hour in milliseconds (60 × 60 × 1000 = 3,600,000), the longest a formatted date line is
     * reused.
     */
    private static final long CACHE_TIMEOUT_MS = 60 * 60 * 1000;
    private static final String ACTION_MIUI_APPWIDGET_UPDATE = "miui.appwidget.action.APPWIDGET_UPDATE";
    private static final String DATE_PATTERN = "M月dd日 E";
    private static final String TODAY_TEXT = "今天";
    private static final String YESTERDAY_TEXT = "昨天";
    private static final String CURRENT_TEXT = "当前";
    private static final String PLACEHOLDER_TEXT = "--";
    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, so each thread gets its own
     * instance instead of sharing one.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormatter =
            new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
                }
            };

    /**
     * Lazily created shared instance; the cached state below lives on it and so persists across
     * callbacks.
     */
    private static WeatherWidget4x2ClockMi instance;
    private PendingIntent voicePlayIntent;
    private Observer<DTOWidgetWeatherModel> weatherObserver;
    private Observer<String> refreshStartObserver;
    private Observer<String> dataChangedObserver;
    private DTOWidgetWeatherEntity lastEntity;
    private boolean lastRefreshing;
    /**
     * -1 means nothing has been shown yet, so the first showWeather comparison always counts as a
     * change.
     */
    private int lastState = -1;
    private PendingIntent refreshIntent;
    private PendingIntent timeIntent;
    private PendingIntent areaIntent;
    /**
     * Area id the cached PendingIntents were built for; -1 forces them to be created on the first
     * onPreUpdate.
     */
    private int lastWidgetState = -1;
    private String cachedClockText;
    private long lastClockUpdateMs;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static WeatherWidget4x2ClockMi getInstance() {
        if (instance == null) {
            instance = new WeatherWidget4x2ClockMi();
        }
        return instance;
    }

    private SimpleDateFormat getDateFormat() {
        return dateFormatter.get();
    }

    /**
     * Clears what showWeather and updateClockText compare against, so the next call redraws
     * everything and reformats the date.
     */
    private void resetCache() {
        lastEntity = null;
        lastState = -1;
        cachedClockText = null;
        lastClockUpdateMs = 0;
    }

    /**
     * Nulling the intents makes onPreUpdate recreate each of them, and the -1 state makes it treat
     * the next area id as changed.
     */
    private void resetIntents() {
        voicePlayIntent = null;
        refreshIntent = null;
        timeIntent = null;
        areaIntent = null;
        lastWidgetState = -1;
    }

    @Override
    protected void refreshWidget() {
        loadFromCache(false, false);
    }

    @Override
    protected boolean isWidgetEnabled() {
        return !WidgetInstallHelper.isMiuiWidgetSupported(AppContextHolder.getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_2_clock_mi;
    }

    @Override
    protected void onStart() {
        pendingRefresh = true;
        final WidgetDataViewModel viewModel = getViewModel();
        weatherObserver = widgetWeatherModel -> onWeatherModelChanged(widgetWeatherModel);
        viewModel.getWeatherLiveData().observeForever(weatherObserver);

        String widgetType = getWidgetType();
        // widgetType is captured once so each event can be matched against this widget's own type
        // string.
        refreshStartObserver = eventWidgetType -> onRefreshStart(widgetType, eventWidgetType);
        viewModel.getRefreshEventLiveData().observeForever(refreshStartObserver);

        dataChangedObserver =
                eventWidgetType -> {
                    onWidgetDataChanged(widgetType, eventWidgetType);
                };
        viewModel.getMessageLiveData().observeForever(dataChangedObserver);
        pendingRefresh = false;
    }

    @Override
    protected boolean usesCustomUpdate() {
        return WidgetInstallHelper.isMiuiWidgetSupported(AppContextHolder.getContext());
    }

    /**
     * Runs before an update is pushed and attaches click targets. The voice and refresh intents
     * are created only when null, and the time and area intents also when the area id differs from
     * the one they were built for.
     */
    @Override
    protected void onPreUpdate() {
        if (remoteViews == null) {
            return;
        }
        int curState = getCurrentRealNetAreaId();
        boolean stateChanged = curState != lastWidgetState;
        if (stateChanged) {
            resetIntents();
            lastWidgetState = curState;
        }
        if (voicePlayIntent == null) {
            voicePlayIntent = createVoicePendingIntent();
        }
        setClickIntent(R.id.fl_widget42_voice_play, voicePlayIntent);

        if (refreshIntent == null) {
            refreshIntent = createDefaultOperatePendingIntent();
        }
        setClickIntent(R.id.iv_widget42_clock_widget_refresh_icon, refreshIntent);

        DBMenuArea currentArea = getCurrentArea();
        if (timeIntent == null || stateChanged) {
            timeIntent = createWeatherPendingIntentDefault(currentArea, "time");
        }
        setClickIntent(R.id.tc_widget42_clock_time, timeIntent);

        if (areaIntent == null || stateChanged) {
            areaIntent = createWeatherPendingIntentDefault(currentArea, "area");
        }
        setClickIntent(R.id.tv_widget42_clock_city_name, areaIntent);
        setClickIntent(R.id.tc_widget42_clock_top_clock, areaIntent);
        setClickIntent(R.id.ll_widget42_clock_add_city, areaIntent);
    }

    @Override
    public void onAppWidgetOptionsChanged(
            Context context,
            AppWidgetManager appWidgetManager,
            int appWidgetId,
            Bundle newOptions) {

        if (Trace.isEnabled() && newOptions != null) {
            Trace.debug(getWidgetType(), "onAppWidgetOptionsChanged: "
                    + appWidgetId + ", " + newOptions);
        }

        super.onAppWidgetOptionsChanged(
                context, appWidgetManager, appWidgetId, newOptions);

        // When the id-change flag is set, the ids are remapped only once. handleWidgetIdChange
        // writes miuiIdChangedComplete back into the options, and the callback that this causes
        // then skips the block.
        if (newOptions != null && newOptions.getBoolean("miuiIdChanged", false)) {
            boolean idChangedComplete = newOptions.getBoolean("miuiIdChangedComplete", false);
            if (!idChangedComplete) {
                handleWidgetIdChange(
                        context,
                        newOptions.getIntArray("miuiOldIds"),
                        newOptions.getIntArray("miuiNewIds"),
                        newOptions
                );
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Observers are removed and both caches cleared so a later onStart or showWeather starts
        // from a clean state.
        super.onDeleted(context, appWidgetIds);
        removeObservers();
        resetIntents();
        resetCache();
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        removeObservers();
        // Dropping remoteViews makes bindDailyWeathers, fillPlaceholderDaily and onPreUpdate
        // return early until views are built again.
        remoteViews = null;
        resetIntents();
        resetCache();
    }

    public void showWeather(
            DTOWidgetWeatherEntity widgetWeatherModel,
            boolean isRefreshing,
            boolean needDelay) {

        // The skip test needs every condition to hold: both entities non-null, the same refreshing
        // flag, the same area id (not -1), timestamps less than 1000 ms apart, and equal non-null
        // area ids. Example: last timestamp 5000 and new 5800 give a difference of 800 and a skip;
        // a new 6000 gives 1000, which is not below 1000, so the views are rebuilt.
        int curState = getCurrentRealNetAreaId();
        boolean stateChanged = !(widgetWeatherModel != null
                && lastEntity != null
                && lastRefreshing == isRefreshing
                && curState == lastState
                && curState != -1
                && Math.abs(widgetWeatherModel.getTimeStamp() - lastEntity.getTimeStamp()) < 1000L
                && widgetWeatherModel.getAreaInfo() != null
                && lastEntity.getAreaInfo() != null
                && widgetWeatherModel.getAreaInfo().getAreaId() == lastEntity.getAreaInfo().getAreaId());
        if (!stateChanged) {
            return;
        }
        initRemoteViews();
        // Intents are cleared on every rebuild because the views were reinitialised, which forces
        // onPreUpdate to create fresh click targets.
        resetIntents();
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget42_clock_add_city, View.GONE);
        setVisibility(R.id.ll_widget42_clock_weather_layout, View.VISIBLE);
        onWidgetHidden();

        // With no current area the add-city layout wins even if an entity was passed.
        if (getCurrentArea() != null) {
            updateCityName();
            if (widgetWeatherModel == null) {
                // A null entity shows placeholders and does not record last-shown state, so the
                // next non-null entity always redraws.
                showWeatherState();
            } else {
                updateClockText();
                bindDailyWeathers(widgetWeatherModel);
                setRefreshingVisible(isRefreshing);
                // The last-shown fields are written only after a full draw, so a skipped or
                // placeholder draw leaves the comparison baseline unchanged.
                lastEntity = widgetWeatherModel;
                lastRefreshing = isRefreshing;
                lastState = curState;
                // needDelay lets observer-driven draws be scheduled later, whereas
                // showWeatherState and showAddCityState push immediately.
                scheduleWidgetUpdate(needDelay);
            }
        } else {
            showAddCityState();
        }
    }

    /**
     * The date line only shows month, day and weekday, so a formatted string is reused for up to
     * an hour within the same day. Any formatting failure leaves the previous text in place.
     */
    private void updateClockText() {
        try {
            long now = System.currentTimeMillis();
            // Example: text cached at 10:00 is reused at 10:40 on the same day. At 11:05 (65
            // minutes later) or just after midnight it is reformatted. A null cache after
            // resetCache or a time change always reformats.
            if (cachedClockText != null && now - lastClockUpdateMs < CACHE_TIMEOUT_MS
                    && DateUtil.isSameDay(lastClockUpdateMs, now)) {
                setText(R.id.tc_widget42_clock_top_clock, cachedClockText);
                return;
            }
            String formatedText = getDateFormat().format(new Date());
            setText(R.id.tc_widget42_clock_top_clock, formatedText);
            cachedClockText = formatedText;
            lastClockUpdateMs = now;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateCityName() {
        setText(R.id.tv_widget42_clock_city_name, getDisplayedName());
    }

    private void bindDailyWeathers(DTOWidgetWeatherEntity entity) {
        if (remoteViews == null) {
            return;
        }
        // A null entity or an empty daily list falls back to three placeholder cells rather than
        // leaving the container empty.
        if (entity == null
                || entity.getDailyWeathers() == null
                || entity.getDailyWeathers().size() <= 0) {
            fillPlaceholderDaily();
            return;
        }
        // The container is cleared first because addNestedView appends, and rebinding would
        // otherwise stack cells onto the previous ones.
        clearView(R.id.ll_widget_42_clock_daily_container);
        List<DTOWidgetWeatherInfo> dailyWeathers = entity.getDailyWeathers();
        String packageName = getAppPackageName();

        final int weatherCount = dailyWeathers.size();
        // A single divider RemoteViews is created lazily and added between cells.
        RemoteViews weatherDividerViews = null;
        DBMenuArea curArea = getCurrentArea();
        for (int i = 0; i < weatherCount; i++) {
            DTOWidgetWeatherInfo weatherInfo = dailyWeathers.get(i);
            if (weatherInfo == null) {
                continue;
            }
            RemoteViews weatherDayViews = createDayItemView(weatherInfo);
            if (weatherDayViews == null) {
                continue;
            }
            String weatherTime = weatherInfo.getTimeText();
            // A cell labelled YESTERDAY_TEXT keeps its left-hand layout but, when the realtime
            // weather is valid, shows that weather instead and is relabelled CURRENT_TEXT. The
            // icon and texts below read from the replaced weatherInfo.
            if (YESTERDAY_TEXT.equals(weatherTime)) {
                if (DTOBaseModel.isValidate(entity.getRealtimeWeather())) {
                    weatherInfo = entity.getRealtimeWeather();
                    // setTimeText changes the realtime weather object held by the entity itself,
                    // so its label stays CURRENT_TEXT for later readers of that entity.
                    weatherInfo.setTimeText(CURRENT_TEXT);
                    safeSetClickIntent(weatherDayViews, R.id.ll_widget_one_day_weather,
                            createWeatherPendingIntentDefault(curArea, "realTimeWeather"));
                }
            } else if (TODAY_TEXT.equals(weatherTime)) {
                safeSetClickIntent(weatherDayViews, R.id.ll_widget_one_day_weather,
                        createWeatherPendingIntentDefault(curArea, "todayWeather"));
            } else {
                safeSetClickIntent(weatherDayViews, R.id.ll_widget_one_day_weather,
                        createWeatherPendingIntentDefault(curArea, "tomorrowWeather"));
            }
            safeSetImageResource(weatherDayViews, R.id.iv_widget_one_day_weather_icon,
                    getWeatherIconRes(weatherInfo));
            safeSetText(weatherDayViews, R.id.tv_widget_one_day_weather_time_text,
                    weatherInfo.getTimeText());
            safeSetText(weatherDayViews, R.id.tv_widget_one_day_weather_temp_text,
                    weatherInfo.getTempText());

            addNestedView(R.id.ll_widget_42_clock_daily_container, weatherDayViews);
            // A divider follows every cell except the one at the last index, so n cells get n − 1
            // dividers when none are skipped.
            if (i != weatherCount - 1) {
                if (weatherDividerViews == null) {
                    weatherDividerViews = new RemoteViews(packageName, R.layout.common_view_widget_day_weather_divider_mi);
                }
                addNestedView(R.id.ll_widget_42_clock_daily_container, weatherDividerViews);
            }
        }
    }

    private void fillPlaceholderDaily() {
        if (remoteViews == null) {
            return;
        }
        clearView(R.id.ll_widget_42_clock_daily_container);
        String packageName = getAppPackageName();
        RemoteViews weatherDayViews;
        RemoteViews weatherDividerViews = null;
        // Always three cells with dividers after day 0 and day 1, giving cell, divider, cell,
        // divider, cell.
        for (int day = 0; day < 3; day++) {
            weatherDayViews = new RemoteViews(packageName,
                    R.layout.common_view_item_widget_day_weather_mi);
            safeSetText(weatherDayViews, R.id.tv_widget_one_day_weather_time_text,
                    PLACEHOLDER_TEXT);
            safeSetText(weatherDayViews, R.id.tv_widget_one_day_weather_temp_text,
                    PLACEHOLDER_TEXT);
            safeSetImageResource(weatherDayViews, R.id.iv_widget_one_day_weather_icon, R.drawable.a_null);
            addNestedView(R.id.ll_widget_42_clock_daily_container, weatherDayViews);
            if (day != 2) {
                if (weatherDividerViews == null) {
                    weatherDividerViews = new RemoteViews(packageName,
                            R.layout.common_view_widget_day_weather_divider_mi);
                }
                addNestedView(R.id.ll_widget_42_clock_daily_container, weatherDividerViews);
            }
        }
    }


    @NonNull
    private static RemoteViews createDayItemView(DTOWidgetWeatherInfo oneDayWeatherInfo) {
        String packageName = getAppPackageName();
        RemoteViews weatherDayViews;
        String weatherTime = oneDayWeatherInfo.getTimeText();
        if (YESTERDAY_TEXT.equals(weatherTime)) {
            weatherDayViews = new RemoteViews(packageName,
                    R.layout.common_view_item_widget_day_weather_left_mi);
        } else if (TODAY_TEXT.equals(weatherTime)) {
            weatherDayViews = new RemoteViews(packageName,
                    R.layout.common_view_item_widget_day_weather_mi);
        } else {
            weatherDayViews = new RemoteViews(packageName,
                    R.layout.common_view_item_widget_day_weather_right_mi);
        }
        return weatherDayViews;
    }

    private void handleWidgetIdChange(
            Context context, int[] oldWidgetIds, int[] newWidgetIds, Bundle options) {
        // Null inputs or arrays of different lengths are ignored, because old and new ids are
        // paired by index.
        if (context == null || oldWidgetIds == null || newWidgetIds == null) {
            return;
        }
        if (oldWidgetIds.length != newWidgetIds.length) {
            return;
        }
        // Rebuilds the widgets under their new ids before marking the change complete.
        onUpdate(context, AppWidgetManager.getInstance(context), newWidgetIds);
        int size = oldWidgetIds.length;
        for (int i = 0; i < size; i++) {
            int newId = newWidgetIds[i];
            // Options are marked complete only when a Bundle was supplied; onRestored passes null,
            // so nothing is written back on that path.
            if (options != null) {
                options.putBoolean("miuiIdChangedComplete", true);
                AppWidgetManager.getInstance(context).updateAppWidgetOptions(newId, options);
            }
        }
        pushWidgetUpdate();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is still forwarded to the superclass rather than being dropped.
        if (intent == null) {
            super.onReceive(context, null);
            return;
        }
        String action = intent.getAction();
        // Both the ACTION_MIUI_APPWIDGET_UPDATE broadcast and a system time change are handled
        // here and go straight to onUpdate without calling super. The id extra may be null and is
        // passed on as is.
        if (TextUtils.equals(ACTION_MIUI_APPWIDGET_UPDATE, action)
                || TextUtils.equals(Intent.ACTION_TIME_CHANGED, action)) {
            int[] allWidgetIds = intent.getIntArrayExtra("appWidgetIds");
            if (Trace.isEnabled() && allWidgetIds != null) {
                String ids = Arrays.toString(allWidgetIds);
                Trace.debug(getWidgetType(), "onReceive: receive miui APPWIDGET_UPDATE >> " + ids);
            }
            if (TextUtils.equals(Intent.ACTION_TIME_CHANGED, action)) {
                // A clock change can move the date, so the cached date text is discarded and
                // updateClockText reformats on its next call.
                cachedClockText = null;
                lastClockUpdateMs = 0;
            }
            onUpdate(context, AppWidgetManager.getInstance(context), allWidgetIds);
            return;
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        if (Trace.isEnabled()) {
            Trace.debug(getWidgetType(), "onRestored: " + Arrays.toString(oldWidgetIds)
                    + ", " + Arrays.toString(newWidgetIds));
        }
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        // Restored widgets go through the same id-remapping path as a launcher id change, minus
        // the option write-back.
        handleWidgetIdChange(context, oldWidgetIds, newWidgetIds, null);
    }

    /**
     * Each observer is removed only if registered, and its field is nulled so a second call, as
     * onDeleted then onDisabled, does nothing.
     */
    private void removeObservers() {
        WidgetDataViewModel viewModel = getViewModel();
        if (weatherObserver != null) {
            viewModel.getWeatherLiveData().removeObserver(weatherObserver);
            weatherObserver = null;
        }
        if (refreshStartObserver != null) {
            viewModel.getRefreshEventLiveData().removeObserver(refreshStartObserver);
            refreshStartObserver = null;
        }
        if (dataChangedObserver != null) {
            viewModel.getMessageLiveData().removeObserver(dataChangedObserver);
            dataChangedObserver = null;
        }
    }

    private void onWeatherModelChanged(@Nullable DTOWidgetWeatherModel widgetWeatherModel) {
        if (pendingRefresh) {
            return;
        }
        @Nullable
        Pair<Boolean, DTOWidgetWeatherEntity> entityPair = findCurrentWeatherEntity(widgetWeatherModel);
        if (entityPair != null && entityPair.first) {
            if (entityPair.second != null) {
                showWeather(entityPair.second, false, true);
            }
        } else {
            loadFromCache(false, true);
        }
    }

    private void loadFromCache(boolean isRefreshing, boolean needCheckDataValid) {
        // When the cache has no entity for the area, -1 from getCurrentRealNetAreaId is taken to
        // mean no city. Any other id shows placeholders and requests fresh data.
        DTOWidgetWeatherEntity widgetWeatherEntity = WidgetDataHelper.getWeatherCache(getCurrentRealNetAreaId());
        if (widgetWeatherEntity != null) {
            Trace.info(getWidgetType(), "try to show view from cache success");
            // An invalid cache is still shown when needCheckDataValid is false; otherwise
            // placeholders are shown and a data request is issued.
            if (isCacheValid(widgetWeatherEntity) || !needCheckDataValid) {
                showWeather(widgetWeatherEntity, isRefreshing, false);
            } else {
                showWeatherState();
                requestWidgetDataIfNeeded("WidgetUpdate");
            }
        } else if (getCurrentRealNetAreaId() != -1) {
            Trace.info(getWidgetType(), "try to show view from cache fail，null data");
            showWeatherState();
            requestWidgetDataIfNeeded("WidgetUpdate");
        } else {
            Trace.info(getWidgetType(), "try to show view from cache fail，default");
            showAddCityState();
        }
    }

    /**
     * Shows only the add-city panel, hides the spinner and pushes at once, since no weather data
     * exists to wait for.
     */
    private void showAddCityState() {
        initRemoteViews();
        setVisibility(R.id.ll_widget42_clock_add_city, View.VISIBLE);
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget42_clock_weather_layout, View.GONE);
        setText(R.id.tv_add_city_hint, "您还未添加城市，请点击添加");
        onWidgetHidden();
        setRefreshingVisible(false);
        pushWidgetUpdate();
    }

    /**
     * Keeps the weather layout with the city name but fills placeholder cells, and is used while
     * waiting for data or when an entity is missing.
     */
    private void showWeatherState() {
        initRemoteViews();
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget42_clock_add_city, View.GONE);
        setVisibility(R.id.ll_widget42_clock_weather_layout, View.VISIBLE);
        onWidgetHidden();
        updateCityName();
        fillPlaceholderDaily();
        setRefreshingVisible(false);
        pushWidgetUpdate();
    }

    private void onWidgetHidden() {
    }

    /**
     * The spinner and the refresh icon are mutually exclusive, so exactly one of them is visible.
     */
    private void setRefreshingVisible(boolean isRefreshing) {
        setVisibility(R.id.ll_widget42_clock_widget_refreshing,
                isRefreshing ? View.VISIBLE : View.GONE);
        setVisibility(R.id.iv_widget42_clock_widget_refresh_icon,
                isRefreshing ? View.GONE : View.VISIBLE);
    }

    /**
     * Events for other widget types are ignored. A match reloads the cache with the spinner off
     * and the validity check on.
     */
    private void onWidgetDataChanged(String widgetType, String eventWidgetType) {
        if (pendingRefresh) return;
        if (TextUtils.equals(widgetType, eventWidgetType)) {
            loadFromCache(false, true);
        }
    }

    /**
     * Same filtering as onWidgetDataChanged, but loads with isRefreshing true so the spinner shows
     * while data is fetched.
     */
    private void onRefreshStart(String widgetType, String eventWidgetType) {
        if (pendingRefresh) return;
        if (TextUtils.equals(widgetType, eventWidgetType)) {
            loadFromCache(true, true);
        }
    }

    @Override
    public String getWidgetType() {
        return "Widget4x2ClockMi";
    }
}
