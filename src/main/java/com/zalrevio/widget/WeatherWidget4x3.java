/*
 * Renders a 4x3 home-screen weather widget through RemoteViews, choosing among a full forecast, a
 * grid of "--" placeholders and an add-city prompt. onStart registers four LiveData observers, and
 * every callback ends in loadFromCache or showWeatherEntity. loadFromCache reads the cached entity
 * for the current area and picks the layout. Each show method starts from initRemoteViews, toggles
 * the top-level containers and reapplies background alpha and refresh state, then either pushes
 * the update itself or hands it to scheduleWidgetUpdate. A shared pendingRefresh flag silences
 * every callback while observers are being registered.
 */
package com.zalrevio.widget;

import android.app.PendingIntent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;
import com.zalrevio.widget.bean.DTOWidgetWeatherEntity;
import com.zalrevio.widget.bean.DTOWidgetWeatherInfo;
import com.zalrevio.widget.bean.DTOWidgetWeatherModel;
import com.zalrevio.widget.helper.WidgetDataHelper;

import java.util.Arrays;
import java.util.List;

public class WeatherWidget4x3 extends AbstractWidgetRemoteView {
    /**
     * Single shared widget object, created lazily on the first getInstance call and returned
     * unchanged on every later call.
     */
    private static WeatherWidget4x3 instance = null;

    public static WeatherWidget4x3 getInstance() {
        if (instance == null) {
            instance = new WeatherWidget4x3();
        }
        return instance;
    }

    @Override
    public String getWidgetType() {
        // This string is compared with the widgetType carried by refresh and message events, is
        // used as the key for loadStyleConfig, and tags every Trace line.
        return "Widget4x3";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_3;
    }

    @Override
    protected void onStart() {
        // LiveData.observeForever delivers an already-set value to a new observer at once, so
        // raising the flag makes those first deliveries return early; it is cleared only after all
        // four observers are attached, so only later changes redraw the widget.
        pendingRefresh = true;
        getViewModel().getWeatherLiveData().observeForever((model) -> {
            onWeatherModelChanged(model);
        });
        getViewModel().getRefreshEventLiveData().observeForever((widgetType) -> {
            onRefreshStart(widgetType);
        });
        getViewModel().getMessageLiveData().observeForever((widgetType) -> {
            onWidgetDataChanged(widgetType);
        });
        getViewModel().getLoadingLiveData().observeForever((flag) -> {
            onRefreshFlagChanged(flag);
        });
        pendingRefresh = false;
    }

    @Override
    protected void onPreUpdate() {
        setClickIntent(R.id.ll_widget43_voice_play, createVoicePendingIntent());
        setClickIntent(R.id.iv_widget43_widget_refresh_icon, createDefaultOperatePendingIntent());
        setClickIntent(R.id.tc_widget43_time, createWeatherPendingIntentDefault(getCurrentArea(), "time"));
        setClickIntent(R.id.ll_widget_43_hourly_container, createWeatherPendingIntentDefault(getCurrentArea(), "hourWeather"));
        // One settings intent is built once and reused as the click target for the location icon,
        // city name, top clock and add-city area.
        PendingIntent locationPendingIntent = createSettingPendingIntent(getCurrentArea(), 0);
        setClickIntent(R.id.iv_widget43_location_icon, locationPendingIntent);
        setClickIntent(R.id.tv_widget43_city_name, locationPendingIntent);
        setClickIntent(R.id.tc_widget43_top_clock, locationPendingIntent);
        setClickIntent(R.id.ll_widget_43_add_city, locationPendingIntent);
    }

    @Override
    protected boolean hasPrimaryView() {
        // Besides reporting true, this assigns mainViewId as a side effect, so the field is only
        // set once the method has been called.
        mainViewId = R.id.ll_widget43_announcement;
        return true;
    }

    @Override
    protected boolean hasSecondaryViews() {
        // Like hasPrimaryView, this assigns the field before answering, rebuilding the list of
        // location icon, city name and top clock on each call.
        secondaryViewIds = Arrays.asList(R.id.iv_widget43_location_icon, R.id.tv_widget43_city_name, R.id.tc_widget43_top_clock);
        return true;
    }

    /**
     * 天气数据变化事件
     */
    private void onWeatherModelChanged(DTOWidgetWeatherModel model) {
        if (pendingRefresh) {
            return;
        }
        // If the pair's flag is true and it holds an entity, that entity is drawn with needDelay
        // true. If the flag is true but the entity is null, nothing is redrawn. A null pair or
        // false flag falls back to the cache with validity checking.
        Pair<Boolean, DTOWidgetWeatherEntity> entityPair = findCurrentWeatherEntity(model);
        if (entityPair != null && entityPair.first) {
            if (entityPair.second != null) {
                // 显示最新天气数据
                showWeatherEntity(entityPair.second, false, true);
            }
        } else {
            // 加载缓存数据
            loadFromCache(false, true);
        }
    }

    @Override
    protected void refreshWidget() {
        // Skips the validity check, so a stale cached entity is still drawn; only a missing cache
        // leads to the placeholder or add-city layout.
        loadFromCache(false, false);
    }


    /**
     * 加载当前城市的回显数据
     *
     * @param needCheckDataValid 是否需要检查数据有效性
     */
    private void loadFromCache(boolean isRefreshing, boolean needCheckDataValid) {
        // Outcomes: a cached entity is shown unless validity checking is requested and it fails,
        // which gives placeholders; no cache with an area id other than -1 gives placeholders; no
        // cache with id -1 gives the add-city prompt.
        DTOWidgetWeatherEntity weatherCache = WidgetDataHelper.getWeatherCache(getCurrentRealNetAreaId());
        if (weatherCache != null) {
            Trace.log(getWidgetType(), "try to show view from cache success");

            if (!isCacheValid(weatherCache) && needCheckDataValid) {
                // 缓存无效，显示占位布局
                showPlaceholderContent();
            } else {
                showWeatherEntity(weatherCache, isRefreshing, false);
            }
        } else if (getCurrentRealNetAreaId() != -1) {
            Trace.log(getWidgetType(), "try to show view from cache fail，null data");
            // 显示占位布局
            showPlaceholderContent();
        } else {
            Trace.log(getWidgetType(), "try to show view from cache fail，default");
            // 显示添加城市布局
            showAddCity();
        }
    }

    /**
     * 城市修改事件
     */
    private void onWidgetDataChanged(String widgetType) {
        if (pendingRefresh) {
            return;
        }
        // Reloads only for events addressed to this widget type, because other widget sizes use
        // the same view model.
        if (TextUtils.equals(getWidgetType(), widgetType)) {

            // 加载当前城市的显示数据
            loadFromCache(false, true);
        }
    }

    /**
     * 城市更新事件
     */
    private void onRefreshStart(String widgetType) {
        if (pendingRefresh) {
            return;
        }
        // Same as a data change but with isRefreshing true. The spinner therefore appears only
        // when the cache is drawn through showWeatherEntity; the placeholder and add-city paths
        // force it off.
        if (TextUtils.equals(getWidgetType(), widgetType)) {

            // 加载当前城市的显示数据
            loadFromCache(true, true);
        }
    }

    /**
     * 刷新标志变化事件
     */
    private void onRefreshFlagChanged(Boolean refreshFlag) {
        if (pendingRefresh) {
            return;
        }
        // The flag's value is ignored; any change reloads from cache with the spinner hidden.
        loadFromCache(false, true);
    }

    public void showWeatherEntity(DTOWidgetWeatherEntity widgetWeatherEntity, boolean isRefreshing, boolean needDelay) {
        // Rebuilds the views from scratch, hiding the default and add-city layouts and showing the
        // main container before anything is bound.
        initRemoteViews();
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget_43_add_city, View.GONE);
        setVisibility(R.id.ll_container_root, View.VISIBLE);

        // 更新透明度
        applyBackgroundAlpha();

        // 更新公告
        updateAnnounce(widgetWeatherEntity.getBulletinBoard(), getCurrentArea());
        // The announcement is updated even without an area. In that case showAddCity starts again
        // from initRemoteViews, so the work above is discarded. Only the area branch binds the
        // forecast and refresh state and schedules the update, passing needDelay through.
        if (getCurrentArea() != null) {
            // 更新位置
            updateLocation();

            // 绑定天气预报
            bindForecast(widgetWeatherEntity);

            // 绑定刷新状态
            setRefreshing(isRefreshing);

            // 设置定时刷新
            scheduleWidgetUpdate(needDelay);
        } else {
            showAddCity();
        }
    }

    /**
     * 更新透明度
     */
    private void applyBackgroundAlpha() {
        AbstractWidgetRemoteView.StyleConfig styleConfig = AbstractWidgetRemoteView.loadStyleConfig(AppContextHolder.getContext(), getWidgetType());
        if (styleConfig != null) {
            // Scales the stored alpha by 2.55 and truncates: a stored 100 gives 255, and 50 gives
            // 127. With no style config the background keeps its current alpha.
            setViewAlpha(R.id.iv_widget43_background, (int) (2.55f * styleConfig.alpha));
        }
    }

    /**
     * 更新位置信息
     */
    private void updateLocation() {
        // The location icon appears only when no announcement is showing and the current area is a
        // located one. The city name is set in every case.
        if (!announceShowing && getCurrentArea() != null && getCurrentArea().isLocation()) {
            setVisibility(R.id.iv_widget43_location_icon, View.VISIBLE);
            setImageResource(R.id.iv_widget43_location_icon, R.drawable.common_widget_location);
        } else {
            setVisibility(R.id.iv_widget43_location_icon, View.GONE);
        }
        setText(R.id.tv_widget43_city_name, getDisplayedName());
    }

    /**
     * 更新未添加城市的显示布局
     */
    private void showAddCity() {
        // Hides the main container and the announcement, shows the add-city hint with the spinner
        // off, and pushes the update immediately.
        initRemoteViews();
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget_43_add_city, View.VISIBLE);
        setVisibility(R.id.ll_container_root, View.GONE);
        setVisibility(R.id.ll_widget43_announcement, View.GONE);

        // 特别的文案处理
        setText(R.id.tv_add_city_hint, "您还未添加城市，请点击添加");

        // 更新透明度
        applyBackgroundAlpha();

        // 绑定刷新状态
        setRefreshing(false);

        pushWidgetUpdate();
    }

    /**
     * 更新占位布局
     */
    private void showPlaceholderContent() {
        // Keeps the main container visible but fills it with "--" cells, so the layout keeps its
        // shape while no usable data exists.
        initRemoteViews();
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget_43_add_city, View.GONE);
        setVisibility(R.id.ll_container_root, View.VISIBLE);

        // 更新透明度
        applyBackgroundAlpha();

        // 更新位置
        updateLocation();

        // 设置天气预报（一天）
        showDailyPlaceholders();

        // 设置天气预报（小时）
        showHourlyPlaceholders();

        // 绑定刷新状态
        setRefreshing(false);

        pushWidgetUpdate();
    }

    private void showDailyPlaceholders() {
        clearView(R.id.ll_widget_43_daily_container);
        // Builds cell, divider, cell, divider, cell: three cells with a divider before each of the
        // last two, five children in all.
        for (int i = 0; i < 3; i++) {
            RemoteViews dailyView = new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.common_view_item_widget_day_weather);
            safeSetText(dailyView, R.id.tv_widget_one_day_weather_time_text, "--");
            safeSetText(dailyView, R.id.tv_widget_one_day_weather_temp_text, "--");
            safeSetImageResource(dailyView, R.id.iv_widget_one_day_weather_icon, R.drawable.a_null);
            addNestedView(R.id.ll_widget_43_daily_container, dailyView);
            if (i != 2) {
                RemoteViews dailyDividerView = new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.common_view_widget_day_weather_divider);
                addNestedView(R.id.ll_widget_43_daily_container, dailyDividerView);
            }
        }
    }

    private void showHourlyPlaceholders() {
        clearView(R.id.ll_widget_43_hourly_container);
        // Six hourly "--" cells with no dividers, replacing whatever the container held.
        for (int i = 0; i < 6; i++) {
            RemoteViews hourView = new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.common_view_item_widget_hour_weather);
            safeSetText(hourView, R.id.tv_widget_hourly_time_text, "--");
            safeSetText(hourView, R.id.tv_widget_hourly_temp_text, "--");
            safeSetImageResource(hourView, R.id.iv_widget_hourly_icon, R.drawable.a_null);
            addNestedView(R.id.ll_widget_43_hourly_container, hourView);
        }
    }

    /**
     * 绑定刷新动画的状态
     */
    private void setRefreshing(boolean isRefreshing) {
        // The spinner and the refresh icon are mutually exclusive, so exactly one of them is
        // visible after each bind.
        setVisibility(R.id.ll_widget43_widget_refreshing, isRefreshing ? View.VISIBLE : View.GONE);
        setVisibility(R.id.iv_widget43_widget_refresh_icon, isRefreshing ? View.GONE : View.VISIBLE);
    }

    /**
     * 绑定天气布局
     */
    private void bindForecast(DTOWidgetWeatherEntity widgetWeatherEntity) {
        // A null entity or a null or empty daily list falls back to the three placeholder cells
        // instead of leaving the container as it was.
        if (widgetWeatherEntity != null && widgetWeatherEntity.getDailyWeathers() != null && widgetWeatherEntity.getDailyWeathers().size() > 0) {
            clearView(R.id.ll_widget_43_daily_container);
            List<DTOWidgetWeatherInfo> dailyWeathers = widgetWeatherEntity.getDailyWeathers();
            for (int i = 0; i < dailyWeathers.size(); i++) {
                RemoteViews dailyView = new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.common_view_item_widget_day_weather);
                DTOWidgetWeatherInfo weatherInfo = dailyWeathers.get(i);
                if (weatherInfo != null) {
                    // The "昨天" (yesterday) slot is replaced by the realtime weather when that is
                    // valid. Its label becomes "当前" on the entity's own realtime object, and the
                    // cell opens the realtime screen. Otherwise the cell stays yesterday's and is
                    // dimmed: time text alpha 0x66, temperature 0x99, icon 153 of 255.
                    if ("昨天".equals(weatherInfo.getTimeText())) {
                        if (DTOBaseModel.isValidate(widgetWeatherEntity.getRealtimeWeather())) {
                            // 当前的实时天气
                            DTOWidgetWeatherInfo realTimeWeather = widgetWeatherEntity.getRealtimeWeather();
                            realTimeWeather.setTimeText("当前");
                            weatherInfo = realTimeWeather;

                            // 设置点击进入activity
                            safeSetClickIntent(dailyView, R.id.ll_widget_one_day_weather, createWeatherPendingIntentDefault(getCurrentArea(), "realTimeWeather"));
                        } else {
                            // 昨日灰色文字
                            safeSetTextColor(dailyView, R.id.tv_widget_one_day_weather_time_text, ColorUtil.parseColor("#66FFFFFF"));
                            safeSetTextColor(dailyView, R.id.tv_widget_one_day_weather_temp_text, ColorUtil.parseColor("#99FFFFFF"));
                            safeSetAlpha(dailyView, R.id.iv_widget_one_day_weather_icon, 153);
                        }
                    } else {
                        // 设置点击进入activity
                        if ("今天".equals(weatherInfo.getTimeText())) {
                            safeSetClickIntent(dailyView, R.id.ll_widget_one_day_weather, createWeatherPendingIntentDefault(getCurrentArea(), "todayWeather"));
                        } else {
                            safeSetClickIntent(dailyView, R.id.ll_widget_one_day_weather, createWeatherPendingIntentDefault(getCurrentArea(), "tomorrowWeather"));
                        }
                        safeSetTextColor(dailyView, R.id.tv_widget_one_day_weather_temp_text, Color.WHITE);
                        safeSetAlpha(dailyView, R.id.iv_widget_one_day_weather_icon, 255);
                    }
                    // Icon and texts are bound after the branch, so they come from the substituted
                    // realtime info when the yesterday slot was replaced.
                    safeSetImageResource(dailyView, R.id.iv_widget_one_day_weather_icon, getWeatherIconRes(weatherInfo));
                    safeSetText(dailyView, R.id.tv_widget_one_day_weather_time_text, weatherInfo.getTimeText());
                    safeSetText(dailyView, R.id.tv_widget_one_day_weather_temp_text, weatherInfo.getTempText());
                    addNestedView(R.id.ll_widget_43_daily_container, dailyView);

                    // 添加分割线
                    if (i != dailyWeathers.size() - 1) {
                        RemoteViews dailyDividerView = new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.common_view_widget_day_weather_divider);
                        addNestedView(R.id.ll_widget_43_daily_container, dailyDividerView);
                    }
                }
            }
        } else {
            showDailyPlaceholders();
        }

        // Hourly cells are not capped at six like the placeholders: one cell per non-null entry. A
        // null entity or an empty list falls back to the placeholders.
        if (widgetWeatherEntity != null && widgetWeatherEntity.getHourlyWeathers() != null && widgetWeatherEntity.getHourlyWeathers().size() > 0) {
            clearView(R.id.ll_widget_43_hourly_container);
            List<DTOWidgetWeatherInfo> hourlyWeatherList = widgetWeatherEntity.getHourlyWeathers();
            for (int i = 0; i < hourlyWeatherList.size(); i++) {
                DTOWidgetWeatherInfo hourlyWeather = hourlyWeatherList.get(i);
                RemoteViews hourlyView = new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.common_view_item_widget_hour_weather);
                if (hourlyWeather != null) {
                    safeSetText(hourlyView, R.id.tv_widget_hourly_time_text, hourlyWeather.getTimeText());
                    safeSetText(hourlyView, R.id.tv_widget_hourly_temp_text, hourlyWeather.getTempText());
                    safeSetImageResource(hourlyView, R.id.iv_widget_hourly_icon, getWeatherIconRes(hourlyWeather));
                    addNestedView(R.id.ll_widget_43_hourly_container, hourlyView);
                }
            }
        } else {
            showHourlyPlaceholders();
        }
    }
}
