/*
 * Drives the 4x1 weather widget, built from RemoteViews. Four view-model LiveData streams feed
 * callbacks that either draw a freshly delivered entity or fall back to the weather cache for the
 * current area. refreshFromCache picks one of three screens: the weather view; a "--" placeholder
 * when a city exists but data is missing or rejected; or an add-city prompt when the real network
 * area id is -1. Every screen starts from initRemoteViews, and each except updateView ends with
 * pushWidgetUpdate, while updateView ends with scheduleWidgetUpdate. The shared pendingRefresh
 * flag mutes every callback while observers are being registered.
 */
package com.zalrevio.widget;

import android.app.PendingIntent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.zalrevio.module.MainServiceFacade;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;
import com.zalrevio.widget.bean.DTOWidgetAnnounce;
import com.zalrevio.widget.bean.DTOWidgetWeatherEntity;
import com.zalrevio.widget.bean.DTOWidgetWeatherInfo;
import com.zalrevio.widget.bean.DTOWidgetWeatherModel;
import com.zalrevio.widget.helper.WidgetDataHelper;

import java.util.Arrays;

/**
 * 天气小部件4*1
 */
public class WeatherWidget extends AbstractWidgetRemoteView {
    private static final String TAG = "WeatherWidget";
    private static WeatherWidget sInstance = null;

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static WeatherWidget getInstance() {
        if (sInstance == null) {
            sInstance = new WeatherWidget();
        }
        return sInstance;
    }

    @Override
    protected void refreshWidget() {
        // A forced redraw passes needCheckDataValid false, so any cached entity that has a today
        // entry is drawn even when isCacheValid would reject it.
        refreshFromCache(false, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_1;
    }

    @Override
    protected void onStart() {
        // observeForever hands a LiveData's current value to a new observer straight away; while
        // the flag is raised each callback returns early instead of redrawing once per
        // registration.
        pendingRefresh = true;
        getViewModel().getWeatherLiveData().observeForever(this::onWeatherModelChanged);
        getViewModel().getRefreshEventLiveData().observeForever(this::onRefreshStart);
        getViewModel().getMessageLiveData().observeForever(this::onWidgetDataChanged);
        getViewModel().getLoadingLiveData().observeForever(this::onVoicePlayChanged);
        // The flag is lowered only after all four registrations, so every emission from here on is
        // handled.
        pendingRefresh = false;
    }

    /**
     * 注册各种点击事件，比如点击跳转等
     */
    @Override
    protected void onPreUpdate() {
        // 语音播报
        setClickIntent(R.id.fl_widget41_voice_play, createVoicePendingIntent());
        // 40日天气（跳转）
        setClickIntent(R.id.fl_widget41_forty_play, createFortyDaysPendingIntent());
        // 时间点击
        setClickIntent(R.id.tc_widget41_clock_time, createWeatherPendingIntentDefault(getCurrentArea(), "time"));
        // 今日天气
        PendingIntent todayWeatherIntent = createWeatherPendingIntentDefault(getCurrentArea(), "todayWeather");
        // The today icon and the real-time block share one PendingIntent; the four city-related
        // views below likewise share one.
        setClickIntent(R.id.iv_widget41_clock_weather_today_icon, todayWeatherIntent);
        setClickIntent(R.id.ll_real_time_weather_widget41_clock, todayWeatherIntent);
        // 点击刷新
        PendingIntent refreshPi = createDefaultOperatePendingIntent();
        setClickIntent(R.id.iv_widget41_clock_widget_refresh_icon, refreshPi);
        // 城市名称、定位图标及添加城市点击
        PendingIntent cityManagePending = createSettingPendingIntent(getCurrentArea(), 0);
        setClickIntent(R.id.iv_widget41_clock_location_icon, cityManagePending);
        setClickIntent(R.id.tv_widget41_clock_city_name, cityManagePending);
        setClickIntent(R.id.tc_widget41_clock_top_clock, cityManagePending);
        setClickIntent(R.id.ll_widget41_clock_add_city, cityManagePending);
    }

    @Override
    protected boolean hasPrimaryView() {
        // Records the announcement container as mainViewId as a side effect before reporting that
        // a primary view exists.
        mainViewId = R.id.ll_widget41_announcement;
        return true;
    }

    @Override
    protected boolean hasSecondaryViews() {
        // These three views also receive the city-management click intent in onPreUpdate.
        secondaryViewIds = Arrays.asList(R.id.iv_widget41_clock_location_icon,
                R.id.tv_widget41_clock_city_name, R.id.tc_widget41_clock_top_clock);
        return true;
    }

    /**
     * 刷新开始回调，类型与当前小部件一致时以刷新状态展示缓存
     */
    private void onRefreshStart(String widgetType) {
        if (pendingRefresh) {
            return;
        }
        // TextUtils.equals is null-safe, and "Widget4x1" never equals null, so only events tagged
        // with this widget's type redraw it.
        if (TextUtils.equals(getWidgetType(), widgetType)) {
            // Shows the refresh spinner and checks validity, so a cache that fails isCacheValid
            // ends on the "--" placeholder instead.
            refreshFromCache(true, true);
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
            refreshFromCache(false, true);
        }
    }

    /**
     * 状态变化回调，从缓存刷新
     */
    private void onVoicePlayChanged(Boolean status) {
        if (pendingRefresh) {
            return;
        }
        // Unlike the two type-filtered callbacks, any emission of the loading stream redraws this
        // widget, whatever the Boolean holds, null included.
        refreshFromCache(false, true);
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
        // The Boolean half picks the route: true draws the delivered entity directly, while a null
        // pair or false falls back to the cache with validity checked.
        if (currentDataPair != null && currentDataPair.first) {
            // If the pair says true but carries no entity or no today entry, nothing is redrawn at
            // all.
            if (currentDataPair.second != null && currentDataPair.second.getTodayWeather() != null) {
                // needDelay is true only on this path; every cache path passes false.
                updateView(currentDataPair.second, false, true);
            }
        } else {
            refreshFromCache(false, true);
        }
    }

    @Override
    public String getWidgetType() {
        return "Widget4x1";
    }

    /**
     * 无城市时显示添加城市默认页
     */
    private void showAddCityView() {
        // The setters below sit between initRemoteViews and pushWidgetUpdate. Keep any new ones
        // inside that span.
        initRemoteViews();
        Trace.d(getWidgetType(), "setDefaultView");
        setVisibility(R.id.ll_default, View.GONE);
        // Only the add-city layout stays visible; the weather layout and the announcement are both
        // hidden.
        setVisibility(R.id.ll_widget41_clock_add_city, View.VISIBLE);
        setVisibility(R.id.ll_widget41_clock_weather_layout, View.GONE);
        setVisibility(R.id.ll_widget41_announcement, View.GONE);
        setText(R.id.tv_add_city_hint, "您还未添加城市，请点击添加");
        updateBackground();
        //关闭刷新状态
        setRefreshing(false);
        //刷新定位相关信息
        updateLocationView();
        pushWidgetUpdate();
    }

    /**
     * 展示天气不可用，比如无数据但小部件有城市
     */
    private void showNullDataView() {
        // Unlike showAddCityView, this leaves the announcement container's visibility untouched.
        initRemoteViews();
        Trace.d(getWidgetType(), "setNullDataView");
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget41_clock_add_city, View.GONE);
        setVisibility(R.id.ll_widget41_clock_weather_layout, View.VISIBLE);
        updateBackground();
        //关闭刷新状态
        setRefreshing(false);
        //刷新定位相关信息
        updateLocationView();
        // Temperature and icon are forced to placeholders after the location row is drawn; the
        // forty-day button is not touched here.
        setText(R.id.tv_widget41_clock_temp_today, "--");
        setImageResource(R.id.iv_widget41_clock_weather_today_icon, R.drawable.a_null);
        pushWidgetUpdate();
    }

    /**
     * 从缓存读取天气数据刷新界面
     *
     * @param isRefreshing       是否刷新
     * @param needCheckDataValid 是否校验数据有效性
     */
    private void refreshFromCache(boolean isRefreshing, boolean needCheckDataValid) {
        // The cache is keyed by the real network area id; -1 marks the no-city case handled in the
        // else branch.
        DTOWidgetWeatherEntity weatherEntity = WidgetDataHelper.getWeatherCache(getCurrentRealNetAreaId());
        if (weatherEntity != null) {
            Trace.d(getWidgetType(), "try to show view from cache success");
            // needCheckDataValid false skips isCacheValid, but a missing today entry always leads
            // to the placeholder: valid=false with check=true gives the placeholder, and
            // valid=false with check=false and today present gives the weather view.
            if ((isCacheValid(weatherEntity) || !needCheckDataValid) && weatherEntity.getTodayWeather() != null) {
                Trace.d(getWidgetType(), "go to updateView");
                updateView(weatherEntity, isRefreshing, false);
            } else {
                Trace.d(getWidgetType(), "go to setNullDataView");
                showNullDataView();
            }
        } else {
            // No cache entry but a real area id means the city exists and has no data yet.
            if (getCurrentRealNetAreaId() != -1) {
                Trace.d(getWidgetType(), "try to show view from cache fail，null data");
                showNullDataView();
            } else {
                Trace.d(getWidgetType(), "try to show view from cache fail，default");
                showAddCityView();
            }
        }
    }

    /**
     * 主界面
     *
     * @param weatherEntity 天气数据
     * @param isRefreshing  是否刷新
     * @param needDelay     是否延迟
     */
    private void updateView(DTOWidgetWeatherEntity weatherEntity, boolean isRefreshing, boolean needDelay) {
        DTOWidgetWeatherInfo todayWeather = weatherEntity.getTodayWeather();
        DTOWidgetAnnounce widgetAnnounce = weatherEntity.getBulletinBoard();
        initRemoteViews();
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget41_clock_add_city, View.GONE);
        setVisibility(R.id.ll_widget41_clock_weather_layout, View.VISIBLE);
        updateBackground();
        Trace.d(getWidgetType(), "updateView");
        // The spinner is set before the today check; if that check fails, showNullDataView starts
        // again from initRemoteViews and switches the spinner off.
        setRefreshing(isRefreshing);
        // 更新公告数据
        updateAnnounce(widgetAnnounce, getCurrentArea());
        //更新位置相关逻辑
        updateLocationView();
        //更新今天天气
        if (!DTOBaseModel.isValidate(todayWeather)) {
            // Returns before scheduleWidgetUpdate because showNullDataView pushes its own update.
            showNullDataView();
            return;
        }

        // A null or empty temperature text shows "--" rather than a blank field.
        setText(R.id.tv_widget41_clock_temp_today, TextUtils.isEmpty(todayWeather.getTempText()) ? "--" : todayWeather.getTempText());
        setImageResource(R.id.iv_widget41_clock_weather_today_icon, getWeatherIconRes(todayWeather));
        // Visibility is re-evaluated from MainServiceFacade.isSupportMember() on every draw.
        setVisibility(R.id.fl_widget41_forty_play, MainServiceFacade.isSupportMember() ? View.VISIBLE : View.GONE);
        // 定时更新逻辑（UI变化后调用）
        scheduleWidgetUpdate(needDelay);
    }

    /**
     * 根据当前城市是否为定位城市，更新定位相关UI
     */
    private void updateLocationView() {
        //公告未展示且当前城市是定位城市时显示定位图标
        if (!announceShowing) {
            // The icon shows only when no announcement is showing and the current area is non-null
            // and reports isLocation(); a showing announcement always hides it.
            if (getCurrentArea() != null && getCurrentArea().isLocation()) {
                setVisibility(R.id.iv_widget41_clock_location_icon, View.VISIBLE);
                setImageResource(R.id.iv_widget41_clock_location_icon, R.drawable.common_widget_location);
            } else {
                setVisibility(R.id.iv_widget41_clock_location_icon, View.GONE);
            }
        } else {
            setVisibility(R.id.iv_widget41_clock_location_icon, View.GONE);
        }
        //调用父类方法设置城市名称逻辑统一
        setText(R.id.tv_widget41_clock_city_name, getDisplayedName());

    }

    /**
     * 设置刷新状态
     *
     * @param refreshing 是否刷新
     */
    private void setRefreshing(boolean refreshing) {
        Trace.d(getWidgetType(), "setRefreshing：" + refreshing);
        // INVISIBLE, unlike GONE, keeps each view's space in the layout, so the refresh icon and
        // the refreshing indicator swap in place.
        setVisibility(R.id.iv_widget41_clock_widget_refresh_icon, refreshing ? View.INVISIBLE : View.VISIBLE);
        setVisibility(R.id.ll_widget41_clock_widget_refreshing, refreshing ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 背景透明度处理
     */
    private void updateBackground() {
        StyleConfig config = loadStyleConfig(AppContextHolder.getContext(), getWidgetType());
        // A null config skips the alpha call entirely.
        if (config != null) {
            // Scales the configured alpha by 2.55 and truncates: 60 gives 153.0, then 153, and 100
            // gives 255.
            int alpha = (int) (config.alpha * 2.55F);
            setViewAlpha(R.id.iv_widget41_clock_background, alpha);
        }
    }
}
