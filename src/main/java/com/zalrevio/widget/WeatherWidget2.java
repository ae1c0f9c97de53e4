/*
 * Drives the 4x2 clock weather widget, whose centre is a row of day items built at draw time from
 * nested RemoteViews. LiveData callbacks either draw a delivered entity through updateView or go
 * through refreshFromCache. That method picks the weather view, a placeholder with three "--" day
 * items, or an add-city prompt when the area id is -1. updateDailyWeathers rebuilds the day
 * container on each draw: it swaps a "昨天" entry for the real-time weather when that is valid and
 * gives each item its own detail intent. The shared pendingRefresh flag silences every callback
 * while observers are registered.
 */
package com.zalrevio.widget;

import android.app.PendingIntent;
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

/**
 * 天气小部件4*2（带时钟）
 */
public class WeatherWidget2 extends AbstractWidgetRemoteView {
    private static WeatherWidget2 sInstance = null;

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static WeatherWidget2 getInstance() {
        if (sInstance == null) {
            sInstance = new WeatherWidget2();
        }
        return sInstance;
    }

    @Override
    protected void refreshWidget() {
        // A forced redraw shows no spinner and skips the validity check, so any cached entity is
        // drawn.
        refreshFromCache(false, false, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_2_clock;
    }

    @Override
    protected void onStart() {
        // Raised because observeForever delivers any current value immediately; each callback
        // returns early until all four observers are registered.
        pendingRefresh = true;
        getViewModel().getWeatherLiveData().observeForever(this::onWeatherModelChanged);
        getViewModel().getRefreshEventLiveData().observeForever(this::onRefreshStart);
        getViewModel().getMessageLiveData().observeForever(this::onWidgetDataChanged);
        getViewModel().getLoadingLiveData().observeForever(this::onVoicePlayChanged);
        pendingRefresh = false;
    }

    /**
     * 注册各种点击事件，比如点击跳转等
     */
    @Override
    protected void onPreUpdate() {
        // 语音播报
        setClickIntent(R.id.fl_widget42_voice_play, createVoicePendingIntent());
        // 点击刷新
        PendingIntent refreshPi = createDefaultOperatePendingIntent();
        // Only refresh, clock time, voice and city-management clicks are wired for this layout;
        // the city-management intent is shared by four views.
        setClickIntent(R.id.iv_widget42_clock_widget_refresh_icon, refreshPi);
        // 时间点击
        setClickIntent(R.id.tc_widget42_clock_time, createWeatherPendingIntentDefault(getCurrentArea(), "time"));
        // 城市名称、定位图标及添加城市点击
        PendingIntent cityManagePending = createSettingPendingIntent(getCurrentArea(), 0);
        setClickIntent(R.id.iv_widget42_clock_location_icon, cityManagePending);
        setClickIntent(R.id.tv_widget42_clock_city_name, cityManagePending);
        setClickIntent(R.id.tc_widget42_clock_top_clock, cityManagePending);
        setClickIntent(R.id.ll_widget42_clock_add_city, cityManagePending);
    }

    @Override
    protected boolean hasPrimaryView() {
        // Records the announcement container as mainViewId as a side effect before returning true.
        mainViewId = R.id.ll_widget42_clock_announcement;
        return true;
    }

    @Override
    protected boolean hasSecondaryViews() {
        // The same three views also get the city-management click intent in onPreUpdate.
        secondaryViewIds = Arrays.asList(R.id.iv_widget42_clock_location_icon, R.id.tv_widget42_clock_city_name,
                R.id.tc_widget42_clock_top_clock);
        return true;
    }

    /**
     * 刷新开始回调，类型与当前小部件一致时以刷新状态展示缓存
     */
    private void onRefreshStart(String widgetType) {
        if (pendingRefresh) {
            return;
        }
        // Null-safe comparison; only events tagged "Widget4x2Clock" redraw this widget.
        if (TextUtils.equals(getWidgetType(), widgetType)) {
            // Shows the spinner and checks validity, so a cache that fails isCacheValid falls to
            // the placeholder view.
            refreshFromCache(true, false, true);
        }
    }

    /**
     * 小部件数据改变回调，类型与当前小部件一致时从缓存刷新
     */
    private void onWidgetDataChanged(String widgetType) {
        if (pendingRefresh) {
            return;
        }
        if (TextUtils.equals(getWidgetType(), widgetType)) {
            refreshFromCache(false, false, true);
        }
    }

    /**
     * 状态变化回调，从缓存刷新
     */
    private void onVoicePlayChanged(Boolean status) {
        if (pendingRefresh) {
            return;
        }
        // The only caller that passes isVoicePlaying true; any emission, whether true, false or
        // null, triggers a validity-checked redraw from the cache.
        refreshFromCache(false, true, true);
    }

    /**
     * 主数据改变回调，刷新widget
     *
     * @param weatherModel 天气数据
     */
    private void onWeatherModelChanged(DTOWidgetWeatherModel weatherModel) {
        if (pendingRefresh) {
            return;
        }

        Pair<Boolean, DTOWidgetWeatherEntity> currentDataPair = findCurrentWeatherEntity(weatherModel);
        // A true flag with a non-null entity draws it directly with needDelay true; unlike the 4x1
        // widget, no today entry is required.
        if (currentDataPair != null && currentDataPair.first) {
            if (currentDataPair.second != null) {
                updateView(currentDataPair.second, false, false, true);
            }
        } else {
            // A null pair or a false flag falls back to the cache with validity checked.
            refreshFromCache(false, false, true);
        }

    }

    @Override
    public String getWidgetType() {
        return "Widget4x2Clock";
    }

    /**
     * 无城市时显示添加城市默认页
     */
    private void showAddCityView() {
        // Unlike the 4x1 version, the location row is not updated and the day container is not
        // reset here.
        initRemoteViews();
        setVisibility(R.id.ll_widget42_clock_add_city, View.VISIBLE);
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget42_clock_weather_layout, View.GONE);
        setVisibility(R.id.ll_widget42_clock_announcement, View.GONE);
        setText(R.id.tv_add_city_hint, "您还未添加城市，请点击添加");
        updateBackground();
        //关闭刷新状态
        setRefreshing(false);
        pushWidgetUpdate();
    }

    /**
     * 展示无天气数据时的占位界面
     */
    private void showWeatherView() {
        // Draws the no-data placeholder: weather layout visible, location row, three "--" day
        // items, spinner off.
        initRemoteViews();
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget42_clock_add_city, View.GONE);
        setVisibility(R.id.ll_widget42_clock_weather_layout, View.VISIBLE);
        updateBackground();
        //刷新定位相关信息
        updateLocationView();
        //初始化每日天气的占位View
        resetDailyViews();
        //关闭刷新状态
        setRefreshing(false);
        pushWidgetUpdate();
    }

    /**
     * 从缓存读取天气数据刷新界面
     *
     * @param isRefreshing       是否刷新
     * @param isVoicePlaying     是否语音播放
     * @param needCheckDataValid 是否校验数据有效性
     */
    private void refreshFromCache(boolean isRefreshing, boolean isVoicePlaying, boolean needCheckDataValid) {
        // The cache is keyed by the real network area id; -1 means no city has been chosen.
        DTOWidgetWeatherEntity entity = WidgetDataHelper.getWeatherCache(getCurrentRealNetAreaId());
        if (entity != null) {
            Trace.d(getWidgetType(), "try to show view from cache success");
            // Only validity gates drawing; a missing today entry does not, since
            // updateDailyWeathers handles a null or empty day list itself.
            if (isCacheValid(entity) || !needCheckDataValid) {
                updateView(entity, isRefreshing, isVoicePlaying, false);
            } else {
                showWeatherView();
            }
        } else if (getCurrentRealNetAreaId() != -1) {
            //此时应该有城市，但无数据
            Trace.d(getWidgetType(), "try to show view from cache fail，null data");
            // A real area id with no cached entity means the city exists but has no data yet.
            showWeatherView();
        } else {
            //默认
            Trace.d(getWidgetType(), "try to show view from cache fail，default");
            showAddCityView();
        }
    }

    /**
     * 主界面
     *
     * @param widgetWeatherModel 天气数据
     * @param isRefreshing       是否刷新
     * @param isVoicePlaying     是否语音播放
     * @param needDelay          是否延迟
     */
    public void updateView(DTOWidgetWeatherEntity widgetWeatherModel, boolean isRefreshing, boolean isVoicePlaying, boolean needDelay) {
        // isVoicePlaying arrives here but drives none of the views set below.
        initRemoteViews();
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget42_clock_add_city, View.GONE);
        setVisibility(R.id.ll_widget42_clock_weather_layout, View.VISIBLE);
        updateBackground();
        // 更新公告数据
        updateAnnounce(widgetWeatherModel.getBulletinBoard(), getCurrentArea());
        //更新位置数据
        if (getCurrentArea() != null) {
            // With a current area present the order is location row, day list, spinner state, then
            // scheduling, and nothing is pushed directly.
            updateLocationView();
            updateDailyWeathers(widgetWeatherModel);
            setRefreshing(isRefreshing);
            // 定时更新逻辑（UI变化后调用）
            scheduleWidgetUpdate(needDelay);
        } else {
            // A null area drops this draw: showAddCityView starts again from initRemoteViews and
            // pushes, and no update is scheduled.
            showAddCityView();
        }
    }

    /**
     * 根据当前城市是否为定位城市，更新定位相关UI
     */
    private void updateLocationView() {
        //公告未展示且当前城市是定位城市时显示定位图标
        if (!announceShowing) {
            // The icon shows only when no announcement is showing and the current area reports
            // isLocation().
            if (getCurrentArea() != null && getCurrentArea().isLocation()) {
                setVisibility(R.id.iv_widget42_clock_location_icon, View.VISIBLE);
                setImageResource(R.id.iv_widget42_clock_location_icon, R.drawable.common_widget_location);
            } else {
                setVisibility(R.id.iv_widget42_clock_location_icon, View.GONE);
            }
        } else {
            setVisibility(R.id.iv_widget42_clock_location_icon, View.GONE);
        }
        // The city name is set on every path, whether or not the icon shows.
        setText(R.id.tv_widget42_clock_city_name, getDisplayedName());
    }

    /**
     * 更新每日天气列表
     *
     * @param widgetWeatherEntity 天气数据
     */
    private void updateDailyWeathers(DTOWidgetWeatherEntity widgetWeatherEntity) {
        //无每日数据时显示占位
        if (widgetWeatherEntity == null || widgetWeatherEntity.getDailyWeathers() == null || widgetWeatherEntity.getDailyWeathers().size() <= 0) {
            // A null entity, a null list or an empty list yields three placeholder items instead.
            resetDailyViews();
            return;
        }
        //清空
        clearView(R.id.ll_widget_42_clock_daily_container);
        List<DTOWidgetWeatherInfo> currentList = widgetWeatherEntity.getDailyWeathers();
        for (int i = 0; i < currentList.size(); i++) {
            // Each entry gets a new item RemoteViews built from the app package name and the
            // day-item layout.
            RemoteViews itemView = new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.common_view_item_widget_day_weather);
            DTOWidgetWeatherInfo weatherInfo = currentList.get(i);
            // A null entry adds neither an item nor a divider.
            if (weatherInfo != null) {
                // The label text drives the branch: "昨天" maps to real-time or dimmed yesterday,
                // "今天" to todayWeather, and any other label to tomorrowWeather.
                if ("昨天".equals(weatherInfo.getTimeText())) {
                    //实况数据为空时显示昨天天气
                    if (!DTOBaseModel.isValidate(widgetWeatherEntity.getRealtimeWeather())) {
                        // With no valid real-time data, yesterday's entry is shown dimmed and gets
                        // no click intent.
                        safeSetTextColor(itemView, R.id.tv_widget_one_day_weather_time_text, ColorUtil.parseColor("#99FFFFFF"));
                        safeSetTextColor(itemView, R.id.tv_widget_one_day_weather_temp_text, ColorUtil.parseColor("#99FFFFFF"));
                        safeSetAlpha(itemView, R.id.iv_widget_one_day_weather_icon, 0x99);
                    } else {
                        // Valid real-time data takes the slot and is relabelled "当前" before being
                        // drawn.
                        weatherInfo = widgetWeatherEntity.getRealtimeWeather();
                        weatherInfo.setTimeText("当前");
                        //跳转详情-实况
                        safeSetClickIntent(itemView, R.id.ll_widget_one_day_weather,
                                createWeatherPendingIntentDefault(getCurrentArea(), "realTimeWeather"));
                    }
                } else if ("今天".equals(weatherInfo.getTimeText())) {
                    //跳转详情-今天
                    safeSetClickIntent(itemView, R.id.ll_widget_one_day_weather,
                            createWeatherPendingIntentDefault(getCurrentArea(), "todayWeather"));
                } else {
                    //跳转详情-明天
                    safeSetClickIntent(itemView, R.id.ll_widget_one_day_weather,
                            createWeatherPendingIntentDefault(getCurrentArea(), "tomorrowWeather"));
                }
                // Icon and texts are read from weatherInfo after any swap, so a replaced entry
                // shows the real-time icon, "当前" and its temperature.
                safeSetImageResource(itemView, R.id.iv_widget_one_day_weather_icon, getWeatherIconRes(weatherInfo));
                safeSetText(itemView, R.id.tv_widget_one_day_weather_time_text, weatherInfo.getTimeText());
                safeSetText(itemView, R.id.tv_widget_one_day_weather_temp_text, weatherInfo.getTempText());
                addNestedView(R.id.ll_widget_42_clock_daily_container, itemView);
                //分割线
                if (i != currentList.size() - 1) {
                    // Dividers depend on the index: for three entries, dividers follow items 0 and
                    // 1 but not item 2.
                    RemoteViews lineView = new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.common_view_widget_day_weather_divider);
                    addNestedView(R.id.ll_widget_42_clock_daily_container, lineView);
                }
            }
        }
    }

    /**
     * 重置每日天气为3个占位Item
     */
    private void resetDailyViews() {
        //清空
        clearView(R.id.ll_widget_42_clock_daily_container);
        //初始化3个item
        for (int i = 0; i < 3; i++) {
            // Placeholder items show "--" for both texts and the a_null drawable as the icon.
            RemoteViews itemView = new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.common_view_item_widget_day_weather);
            // 设置占位文本
            safeSetText(itemView, R.id.tv_widget_one_day_weather_time_text, "--");
            safeSetText(itemView, R.id.tv_widget_one_day_weather_temp_text, "--");
            // 设置占位图标
            safeSetImageResource(itemView, R.id.iv_widget_one_day_weather_icon, R.drawable.a_null);
            addNestedView(R.id.ll_widget_42_clock_daily_container, itemView);

            // 添加分隔线（除了最后一个item）
            if (i != 2) {
                // i != 2 puts dividers only between the three items: after item 0 and after item
                // 1.
                RemoteViews dividerView = new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.common_view_widget_day_weather_divider);
                addNestedView(R.id.ll_widget_42_clock_daily_container, dividerView);
            }
        }
    }

    /**
     * 设置刷新状态
     *
     * @param isRefreshing 是否刷新
     */
    private void setRefreshing(boolean isRefreshing) {
        // GONE, unlike the 4x1 widget's INVISIBLE, removes the hidden view from the layout, so
        // surrounding views can shift.
        setVisibility(R.id.ll_widget42_clock_widget_refreshing, isRefreshing ? View.VISIBLE : View.GONE);
        setVisibility(R.id.iv_widget42_clock_widget_refresh_icon, isRefreshing ? View.GONE : View.VISIBLE);
    }

    /**
     * 背景透明度处理
     */
    private void updateBackground() {
        StyleConfig config = loadStyleConfig(AppContextHolder.getContext(), getWidgetType());
        if (config != null) {
            // Truncating scale of the configured alpha, for example 60 gives 153; a null config
            // leaves the background alpha untouched.
            int alpha = (int) (config.alpha * 2.55F);
            setViewAlpha(R.id.iv_widget42_clock_background, alpha);
        }
    }

}
