/*
 * Renders a 4x2 clock-and-weather home-screen widget for the current area into RemoteViews, using
 * the widget cache or view-model updates as its data source. Three LiveData observers registered
 * in onStart send their events to loadFromCache or showWeatherEntity. Those two pick one of three
 * screens: weather with a row of day items, the weather layout with placeholder days, or an
 * add-city prompt. Each screen starts from initRemoteViews, switches the three top-level
 * containers, fills its content, and ends with scheduleWidgetUpdate or pushWidgetUpdate. The
 * pendingRefresh flag, shared by all handlers, makes them ignore callbacks while the observers are
 * being attached.
 */
package com.zalrevio.widget;

import android.app.PendingIntent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;
import com.zalrevio.widget.bean.DTOWidgetWeatherEntity;
import com.zalrevio.widget.bean.DTOWidgetWeatherInfo;
import com.zalrevio.widget.bean.DTOWidgetWeatherModel;
import com.zalrevio.widget.helper.WidgetDataHelper;

import java.util.List;

public class WeatherWidget4x2ClockVivo extends AbstractWidgetRemoteView {

    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static WeatherWidget4x2ClockVivo instance;

    public static WeatherWidget4x2ClockVivo getInstance() {
        if (instance == null) {
            instance = new WeatherWidget4x2ClockVivo();
        }
        return instance;
    }

    @Override
    protected void refreshWidget() {
        // needCheckDataValid is false here, so a cached entry that fails isCacheValid is still
        // drawn instead of being replaced by placeholders.
        loadFromCache(false, false, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_2_clock_vivo;
    }

    @Override
    protected void onStart() {
        // observeForever delivers a value the LiveData already holds as soon as the observer is
        // registered; with pendingRefresh true each handler returns early, so those initial values
        // do not trigger a render.
        pendingRefresh = true;
        getViewModel().getWeatherLiveData().observeForever(data -> onModelUpdated(data));
        getViewModel().getRefreshEventLiveData().observeForever(type -> onCacheRefreshEvent(type));
        getViewModel().getMessageLiveData().observeForever(type -> onRefreshEvent(type));
        pendingRefresh = false;
    }

    @Override
    protected void onPreUpdate() {
        // The time view and the three area targets get weather intents with different tags ("time"
        // and "area"); city name, top clock and add-city share one intent instance.
        setClickIntent(R.id.fl_widget42_voice_play, createVoicePendingIntent());
        setClickIntent(R.id.iv_widget42_clock_widget_refresh_icon, createDefaultOperatePendingIntent());
        setClickIntent(R.id.tc_widget42_clock_time, createWeatherPendingIntentDefault(getCurrentArea(), "time"));
        PendingIntent intent = createWeatherPendingIntentDefault(getCurrentArea(), "area");
        setClickIntent(R.id.tv_widget42_clock_city_name, intent);
        setClickIntent(R.id.tc_widget42_clock_top_clock, intent);
        setClickIntent(R.id.ll_widget42_clock_add_city, intent);
    }

    /**
     * findCurrentWeatherEntity yields a Pair; when first is true the model's entity is drawn with
     * animation (or nothing happens if it is null), otherwise the cache is reloaded with validity
     * checking.
     */
    private void onModelUpdated(DTOWidgetWeatherModel data) {
        if (pendingRefresh) {
            return;
        }
        Pair<Boolean, DTOWidgetWeatherEntity> info = findCurrentWeatherEntity(data);
        if (info != null && info.first) {
            if (info.second != null) {
                showWeatherEntity(info.second, false, false, true);
            }
        } else {
            loadFromCache(false, false, true);
        }
    }

    private void onCacheRefreshEvent(String type) {
        if (pendingRefresh) {
            return;
        }
        // Only events whose type equals this widget's type are handled; a cache-refresh event also
        // shows the refreshing indicator.
        if (TextUtils.equals(getWidgetType(), type)) {
            loadFromCache(true, false, true);
        }
    }

    private void onRefreshEvent(String type) {
        if (pendingRefresh) {
            return;
        }
        if (TextUtils.equals(getWidgetType(), type)) {
            loadFromCache(false, false, true);
        }
    }

    /**
     * Example decisions: entry present and valid, or checking off → showWeatherEntity; entry
     * present but invalid with checking on → placeholder layout; no entry and area id not -1 →
     * placeholder layout; no entry and id -1 → add-city prompt.
     */
    private void loadFromCache(boolean isRefreshing, boolean isVoicePlaying, boolean needCheckDataValid) {
        DTOWidgetWeatherEntity weatherEntity = WidgetDataHelper.getWeatherCache(getCurrentRealNetAreaId());
        if (weatherEntity != null) {
            Trace.info(getWidgetType(), "try to show view from cache success");
            if (!isCacheValid(weatherEntity) && needCheckDataValid) {
                showWeatherLayout();
            } else {
                showWeatherEntity(weatherEntity, isRefreshing, isVoicePlaying, false);
            }
        } else {
            if (getCurrentRealNetAreaId() != -1) {
                Trace.info(getWidgetType(), "try to show view from cache fail，null data");
                showWeatherLayout();
            } else {
                Trace.info(getWidgetType(), "try to show view from cache fail，default");
                showAddCityLayout();
            }
        }
    }

    /**
     * Also called with model data from onModelUpdated. A null area shows the add-city prompt even
     * when data is present; a null data object with an area falls back to the placeholder layout,
     * which rebuilds the views itself.
     */
    public void showWeatherEntity(DTOWidgetWeatherEntity data, boolean isRefreshing, boolean isVoicePlaying, boolean useAni) {
        initRemoteViews();
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget42_clock_add_city, View.GONE);
        setVisibility(R.id.ll_widget42_clock_weather_layout, View.VISIBLE);
        resetViews();

        //设置当前城市
        if (getCurrentArea() != null) {
            showCityName();
            if (data == null) {
                showWeatherLayout();
                return;
            }
            // Day items are filled before the refresh indicator is set, and scheduleWidgetUpdate
            // sends the result with or without animation.
            fillDailyWeathers(data);
            showRefreshing(isRefreshing);
            scheduleWidgetUpdate(useAni);
        } else {
            showAddCityLayout();
        }
    }

    private void showCityName() {
        setText(R.id.tv_widget42_clock_city_name, getDisplayedName());
    }

    private void fillDailyWeathers(DTOWidgetWeatherEntity data) {
        // A null entity or a missing or empty day list gives the three placeholder days instead.
        if (data == null || data.getDailyWeathers() == null || data.getDailyWeathers().size() <= 0) {
            fillPlaceholderDays();
            return;
        }
        clearView(R.id.ll_widget_42_clock_daily_container);

        List<DTOWidgetWeatherInfo> dailyWeathers = data.getDailyWeathers();
        RemoteViews itemView;
        for (int i = 0; i < dailyWeathers.size(); i++) {
            DTOWidgetWeatherInfo info = dailyWeathers.get(i);
            if (info != null) {
                // The layout variant is chosen from the entry's own label before the 昨天 entry may
                // be swapped below, so that slot keeps the left layout.
                itemView = createDayViews(info);

                if (itemView != null) {
                    // When realtime weather is valid, the 昨天 slot draws the realtime info instead
                    // and relabels that realtime object to 当前 in place. Otherwise the slot keeps
                    // yesterday's data and gets no click intent.
                    if ("昨天".equals(info.getTimeText())) {
                        if (DTOBaseModel.isValidate(data.getRealtimeWeather())) {
                            info = data.getRealtimeWeather();
                            info.setTimeText("当前");
                            // 昨天小部件点击为实时天气
                            safeSetClickIntent(itemView, R.id.ll_widget_one_day_weather,
                                    createWeatherPendingIntentDefault(getCurrentArea(), "realTimeWeather"));
                        }
                    } else if ("今天".equals(info.getTimeText())) {
                        // 今天 opens today's weather; any other label, including a null one, opens
                        // tomorrow's.
                        safeSetClickIntent(itemView, R.id.ll_widget_one_day_weather,
                                createWeatherPendingIntentDefault(getCurrentArea(), "todayWeather"));
                    } else {
                        safeSetClickIntent(itemView, R.id.ll_widget_one_day_weather,
                                createWeatherPendingIntentDefault(getCurrentArea(), "tomorrowWeather"));
                    }

                    safeSetImageResource(itemView, R.id.iv_widget_one_day_weather_icon, getWeatherIconRes(info));
                    safeSetText(itemView, R.id.tv_widget_one_day_weather_time_text, info.getTimeText());
                    safeSetText(itemView, R.id.tv_widget_one_day_weather_temp_text, info.getTempText());
                    addNestedView(R.id.ll_widget_42_clock_daily_container, itemView);

                    // The test uses the full list size, so three entries give item, divider, item,
                    // divider, item in the container.
                    if (i != dailyWeathers.size() - 1) {
                        // 给用户绘制间隙，最后一个不需要间隙
                        itemView = new RemoteViews(AppContextHolder.getContext().getPackageName(),
                                R.layout.common_view_widget_day_weather_divider_mi);
                        addNestedView(R.id.ll_widget_42_clock_daily_container, itemView);
                    }
                }
            }
        }
    }

    /**
     * Builds five children: three middle-layout items showing "--" and the a_null icon, with a
     * divider between each pair; these items get no click intents.
     */
    private void fillPlaceholderDays() {
        clearView(R.id.ll_widget_42_clock_daily_container);

        RemoteViews itemView;
        for (int i = 0; i < 3; i++) {
            itemView = new RemoteViews(AppContextHolder.getContext().getPackageName(),
                    R.layout.common_view_item_widget_day_weather_mi);
            safeSetText(itemView, R.id.tv_widget_one_day_weather_time_text, "--");
            safeSetText(itemView, R.id.tv_widget_one_day_weather_temp_text, "--");
            safeSetImageResource(itemView, R.id.iv_widget_one_day_weather_icon, R.drawable.a_null);
            addNestedView(R.id.ll_widget_42_clock_daily_container, itemView);
            if (i != 2) {
                // 给用户绘制间隙，最后一个不需要间隙
                itemView = new RemoteViews(AppContextHolder.getContext().getPackageName(),
                        R.layout.common_view_widget_day_weather_divider_mi);
                addNestedView(R.id.ll_widget_42_clock_daily_container, itemView);
            }
        }
    }

    @NonNull
    private static RemoteViews createDayViews(DTOWidgetWeatherInfo oneDayWeatherInfo) {
        RemoteViews itemView;
        if ("昨天".equals(oneDayWeatherInfo.getTimeText())) {
            itemView = new RemoteViews(AppContextHolder.getContext().getPackageName(),
                    R.layout.common_view_item_widget_day_weather_left_mi);
        } else {
            if ("今天".equals(oneDayWeatherInfo.getTimeText())) {
                itemView = new RemoteViews(AppContextHolder.getContext().getPackageName(),
                        R.layout.common_view_item_widget_day_weather_mi);
            } else {
                itemView = new RemoteViews(AppContextHolder.getContext().getPackageName(),
                        R.layout.common_view_item_widget_day_weather_right_mi);
            }
        }
        return itemView;
    }

    private void resetViews() {

    }

    /**
     * Weather layout with city name and placeholder days, the refreshing indicator hidden, pushed
     * through pushWidgetUpdate.
     */
    private void showWeatherLayout() {
        initRemoteViews();
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget42_clock_add_city, View.GONE);
        setVisibility(R.id.ll_widget42_clock_weather_layout, View.VISIBLE);
        resetViews();

        // City name is set without the area null check used in showWeatherEntity.
        showCityName();
        fillPlaceholderDays();
        showRefreshing(false);
        pushWidgetUpdate();
    }

    /**
     * Spinner and refresh icon are switched opposite each other, so exactly one of them is
     * visible.
     */
    private void showRefreshing(boolean isRefreshing) {
        setVisibility(R.id.ll_widget42_clock_widget_refreshing, isRefreshing ? View.VISIBLE : View.GONE);
        setVisibility(R.id.iv_widget42_clock_widget_refresh_icon, isRefreshing ? View.GONE : View.VISIBLE);
    }

    private void showAddCityLayout() {
        // Only the add-city container stays visible. The day container is left as initRemoteViews
        // produced it, and the refresh icon returns to its idle state.
        initRemoteViews();
        setVisibility(R.id.ll_widget42_clock_add_city, View.VISIBLE);
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget42_clock_weather_layout, View.GONE);
        setText(R.id.tv_add_city_hint, "您还未添加城市，请点击添加");
        resetViews();

        showRefreshing(false);
        pushWidgetUpdate();
    }

    @Override
    public String getWidgetType() {
        // Compared against incoming event types in the two event handlers and used as the Trace
        // tag.
        return "Widget4x2ClockVivo";
    }
}
