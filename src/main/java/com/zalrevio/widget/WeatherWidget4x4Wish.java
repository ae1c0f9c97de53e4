/*
 * Draws a 4x4 home-screen weather widget with a wish/light banner onto RemoteViews. Three
 * view-model LiveData streams feed onWeatherModelChanged, onRefreshStart and onNeedRefresh. Each
 * of these either draws an entity through updateView or falls back to tryShowViewFromCache, which
 * picks the full weather view, a placeholder null-data view or an add-city default view.
 * updateView fills the header, today block, daily strip and light banner, then asks the base class
 * to publish. topBgResId and lastLightRefreshTime persist across redraws, so unless forced the
 * banner background is re-rolled at most once per five seconds.
 */
package com.zalrevio.widget;

import android.app.PendingIntent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;
import com.zalrevio.widget.bean.DTOWidgetAnnounce;
import com.zalrevio.widget.bean.DTOWidgetLightInfo;
import com.zalrevio.widget.bean.DTOWidgetWeatherEntity;
import com.zalrevio.widget.bean.DTOWidgetWeatherInfo;
import com.zalrevio.widget.bean.DTOWidgetWeatherModel;
import com.zalrevio.widget.helper.WidgetDataHelper;
import com.zalrevio.widget.helper.WidgetIntentHelper;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

/**
 * @ClassName WeatherWidget4x4Wish
 * @Description 通用桌面小组件 4*4 许愿版
 */
public class WeatherWidget4x4Wish extends AbstractWidgetRemoteView {
    private static final String TAG = "WeatherWidget4x4Wish";
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static WeatherWidget4x4Wish instance;

    /**
     * Drawable id of the last random banner background; it stays 0 until randomTopBgRes first
     * runs, which is why the refreshing branch substitutes bg_14 for 0.
     */
    private int topBgResId;
    /**
     * Wall-clock millis of the last banner pick; starting at 0 means the first randomTopBgRes call
     * always re-rolls.
     */
    private long lastLightRefreshTime;

    @Override
    public String getWidgetType() {
        // Key compared with refresh events in onRefreshStart, so only events naming this type
        // trigger a redraw here.
        return "Widget4x4Wish";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_4_wish;
    }

    @Override
    protected void refreshWidget() {
        // Redraws from cache without the spinner and without the validity check, so an expired
        // cached entity is still drawn as long as it has today's weather.
        tryShowViewFromCache(false, false);
    }

    @Override
    protected void onStart() {
        // observeForever hands an already-set current value straight to a new observer; raising
        // pendingRefresh during registration makes the three handlers ignore those replays, and
        // clearing it afterwards lets later emissions through.
        pendingRefresh = true;
        getViewModel().getWeatherLiveData().observeForever(weatherModel -> onWeatherModelChanged(weatherModel));
        getViewModel().getRefreshEventLiveData().observeForever(widgetType -> onRefreshStart(widgetType));
        getViewModel().getLoadingLiveData().observeForever(refreshFlag -> onNeedRefresh(refreshFlag));
        pendingRefresh = false;
    }

    private void onWeatherModelChanged(DTOWidgetWeatherModel weatherModel) {
        if (pendingRefresh) {
            return;
        }
        // When the pair's first flag is true, the entity is drawn directly with needDelay true,
        // but only if it has today's weather; otherwise nothing is redrawn. A null pair or a false
        // flag falls back to the cache with validity checking.
        Pair<Boolean, DTOWidgetWeatherEntity> pair = findCurrentWeatherEntity(weatherModel);
        if (pair != null && pair.first) {
            if (pair.second != null && pair.second.getTodayWeather() != null) {
                updateView(pair.second, false, true);
            }
        } else {
            tryShowViewFromCache(false, true);
        }
    }

    /**
     * 城市收到改变通知时的回调
     *
     * @param widgetType 对应的Widget类别
     */
    private void onRefreshStart(String widgetType) {
        if (pendingRefresh) {
            return;
        }

        // Events for other widget types are ignored; a match redraws from cache with the spinner
        // shown and validity checked.
        if (TextUtils.equals(getWidgetType(), widgetType)) {
            tryShowViewFromCache(true, true);
        }
    }

    /**
     * 刷新数据
     *
     * @param refreshFlag 刷新标记
     */
    private void onNeedRefresh(Boolean refreshFlag) {
        if (pendingRefresh) {
            return;
        }
        // The value of refreshFlag is never read; every emission redraws from cache with validity
        // checking.
        tryShowViewFromCache(false, true);
    }

    /**
     * 更新视图
     *
     * @param weatherEntity 城市天气实体信息
     * @param isRefreshing  是否用户手动更新刷新
     * @param needDelay   是否延时加载视图
     */
    private void updateView(DTOWidgetWeatherEntity weatherEntity, boolean isRefreshing, boolean needDelay) {
        DTOWidgetWeatherInfo realtimeInfo = weatherEntity.getRealtimeWeather();
        DTOWidgetAnnounce weatherAnnounce = weatherEntity.getBulletinBoard();
        List<DTOWidgetWeatherInfo> dailyWeatherInfos = weatherEntity.getLunarDailyWeathers();
        DTOWidgetLightInfo lightInfo = weatherEntity.getLightInfo();

        initRemoteViews();
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget44_wish_add_city, View.GONE);
        setVisibility(R.id.ll_widget44_wish_weather_layout, View.VISIBLE);
        Trace.d(getWidgetType(), "updateView");

        boolean hasRealtime = DTOBaseModel.isValidate(realtimeInfo);
        // Falls to the null-data view only when the realtime info fails isValidate and the daily
        // list fails CollectionUtil.isAllNotEmpty. Either source alone is enough to go on, with
        // "--" and a_null filling the missing realtime parts.
        if (!hasRealtime && !CollectionUtil.isAllNotEmpty(dailyWeatherInfos)) {
            showNullDataView();
            return;
        }

        // set refreshing
        setRefreshing(isRefreshing);
        // set announce
        updateAnnounce(weatherAnnounce, getCurrentArea());
        // set location icon visibility
        updateLocationView();
        // set today temp
        setText(R.id.tv_widget44_wish_temp_today, hasRealtime
                && !TextUtils.isEmpty(realtimeInfo.getTempText()) ? realtimeInfo.getTempText() : "--");
        // set today icon
        setImageResource(R.id.iv_widget44_wish_weather_today_icon,
                hasRealtime ? getWeatherIconRes(realtimeInfo) : R.drawable.a_null);
        // show default or daily weather
        if (!CollectionUtil.isAllNotEmpty(dailyWeatherInfos)) {
            // Seven placeholder rows stand in when the daily list is unusable but realtime data
            // exists.
            fillEmptyDailyWeatherViews();
        } else {
            updateDailyWeatherViews(dailyWeatherInfos);
        }
        // set light
        updateLightView(lightInfo, isRefreshing, needDelay);
        // update widget
        scheduleWidgetUpdate(needDelay);
    }

    /**
     * 尝试从缓存中显示天气视图，如果缓存不存在，会显示默认视图或空数据视图
     *
     * @param isRefreshing     是否设置刷新中
     * @param needCheckDataValid 是否需要判断数据有效性
     */
    private void tryShowViewFromCache(boolean isRefreshing, boolean needCheckDataValid) {
        DTOWidgetWeatherEntity entity = WidgetDataHelper.getWeatherCache(getCurrentRealNetAreaId());
        if (entity != null) {
            Trace.d(getWidgetType(), "try to show view from cache success");
            // A cached entity without today's weather always gives the null view. An entity
            // failing isCacheValid gives it only when needCheckDataValid is true; otherwise the
            // entity is drawn with needDelay false. For example, onNeedRefresh shows "--" for an
            // expired cache, while refreshWidget draws the same cache.
            if ((!isCacheValid(entity) && needCheckDataValid) || entity.getTodayWeather() == null) {
                Trace.d(getWidgetType(), "go to setNullDataView");
                showNullDataView();
            } else {
                Trace.d(getWidgetType(), "go to updateView");
                updateView(entity, isRefreshing, false);
            }
        } else if (getCurrentRealNetAreaId() != -1) {
            Trace.d(getWidgetType(), "try to show view from cache fail，null data");
            showNullDataView();
        } else {
            Trace.d(getWidgetType(), "try to show view from cache fail，default");
            showDefaultView();
        }
    }

    /**
     * 显示默认视图（提示添加城市）
     */
    private void showDefaultView() {
        initRemoteViews();
        Trace.d(getWidgetType(), "setDefaultView");

        // Only the add-city block stays visible; unlike the other views, this one also hides the
        // announcement row.
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget44_wish_add_city, View.VISIBLE);
        setVisibility(R.id.ll_widget44_wish_weather_layout, View.GONE);
        setVisibility(R.id.ll_widget44_announcement, View.GONE);
        setText(R.id.tv_add_city_hint, "您还未添加城市，请点击添加");

        setRefreshing(false);
        updateLocationView();
        pushWidgetUpdate();
    }

    /**
     * 显示空数据视图
     */
    private void showNullDataView() {
        initRemoteViews();
        Trace.d(getWidgetType(), "setNullDataView");

        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget44_wish_add_city, View.GONE);
        setVisibility(R.id.ll_widget44_wish_weather_layout, View.VISIBLE);
        // The null view always uses background 14, regardless of topBgResId.
        setImageResource(R.id.iv_widget_44_wish_top_bg, R.drawable.common_widget_wish_top_bg_14);

        setRefreshing(false);
        updateLocationView();

        setText(R.id.tv_widget44_wish_temp_today, "--");
        setImageResource(R.id.iv_widget44_wish_weather_today_icon, R.drawable.a_null);
        fillEmptyDailyWeatherViews();

        pushWidgetUpdate();
    }

    /**
     * 设置刷新中
     *
     * @param isRefreshing 是否刷新中
     */
    private void setRefreshing(boolean isRefreshing) {
        Trace.d(getWidgetType(), "setRefreshing：" + isRefreshing);

        // INVISIBLE rather than GONE keeps both views in the layout, so swapping icon and spinner
        // does not shift neighbouring views.
        setVisibility(R.id.iv_widget44_wish_widget_refresh_icon, isRefreshing ? View.INVISIBLE : View.VISIBLE);
        setVisibility(R.id.ll_widget44_wish_widget_refreshing, isRefreshing ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 更新位置视图，非公告情况下且为定位城市则显示定位图片
     * 否则隐藏定位图片
     */
    private void updateLocationView() {
        // The location icon appears only when no announcement is showing and the current area is a
        // located one; the city name is set in every case.
        if (!announceShowing && getCurrentArea() != null && getCurrentArea().isLocation()) {
            setVisibility(R.id.iv_widget44_wish_location_icon, View.VISIBLE);
            setImageResource(R.id.iv_widget44_wish_location_icon, R.drawable.common_widget_location);
        } else {
            setVisibility(R.id.iv_widget44_wish_location_icon, View.GONE);
        }
        setText(R.id.tv_widget44_wish_city_name, getDisplayedName());
    }

    /**
     * 设置点灯许愿视图
     *
     * @param lightInfo    点灯信息
     * @param isRefreshing 是否手动刷新，若手动刷新，则使用旧的背景图
     * @param needDelay  为true时强制重新随机背景图
     */
    private void updateLightView(DTOWidgetLightInfo lightInfo, boolean isRefreshing, boolean needDelay) {
        // Without valid light info, the banner text is hidden and background 14 is shown, leaving
        // topBgResId unchanged.
        if (!DTOBaseModel.isValidate(lightInfo)) {
            setVisibility(R.id.tv_widget44_wish_light, View.GONE);
            setImageResource(R.id.iv_widget_44_wish_top_bg, R.drawable.common_widget_wish_top_bg_14);
            return;
        }

        int lightViewId = R.id.tv_widget44_wish_light;
        setVisibility(lightViewId, View.VISIBLE);
        // Falls back to the literal 许愿 when the info's text is empty.
        setText(lightViewId, StringUtil.isNotEmpty(lightInfo.getText()) ? lightInfo.getText() : "许愿");
        // A manual refresh reuses the last pick, or bg_14 if none exists yet. Otherwise
        // randomTopBgRes may re-roll; its -1 means the call came within five seconds, so the
        // previous pick is reused. That pick is always set, because -1 can only follow an earlier
        // pick.
        if (!isRefreshing) {
            int resId = randomTopBgRes(lightInfo.getStatus(), needDelay);
            if (resId != -1) {
                setImageResource(R.id.iv_widget_44_wish_top_bg, resId);
            } else {
                setImageResource(R.id.iv_widget_44_wish_top_bg, topBgResId);
            }
        } else {
            setImageResource(R.id.iv_widget_44_wish_top_bg,
                    topBgResId != 0 ? topBgResId : R.drawable.common_widget_wish_top_bg_14);
        }
        // A banner tap opens a webview at the info's url, tagged "dianDeng" with its status
        // description.
        bindOperationClickWithColumn2(remoteViews, lightViewId, "webview",
                lightInfo.getUrl(), getCurrentArea(), "dianDeng", lightInfo.getStatusDesc());
    }

    /**
     * 填充空日期视图
     */
    private void fillEmptyDailyWeatherViews() {
        // Clears the container before adding rows, so rows from an earlier draw do not pile up;
        // each of the seven rows opens the fifteen-day detail without a date.
        clearView(R.id.ll_widget44_daily_weather_container);
        for (int i = 0; i < 7; i++) {
            RemoteViews container = new RemoteViews(AppContextHolder.getContext().getPackageName(),
                    R.layout.common_view_item_widget_day_weather_slim);
            safeSetText(container, R.id.tv_widget_daily_weather_date, "--");
            safeSetText(container, R.id.tv_widget_daily_weather_lunar_date, "--");
            safeSetImageResource(container, R.id.iv_widget_daily_weather_icon, R.drawable.a_null);
            bindOperationClickBasic(container, R.id.fl_widget_daily_weather_container,
                    "deeplink", WidgetIntentHelper.FIFTEEN_DAYS_DETAIL_URL, getCurrentArea(), "7dayWeather");
            addNestedView(R.id.ll_widget44_daily_weather_container, container);
        }
    }

    /**
     * 设置日期天气视图
     *
     * @param dailyWeatherInfos  日期天气信息
     */
    private void updateDailyWeatherViews(List<DTOWidgetWeatherInfo> dailyWeatherInfos) {
        clearView(R.id.ll_widget44_daily_weather_container);
        // One row per list entry, so the strip length follows the list size rather than a fixed
        // seven.
        for (int i = 0; i < dailyWeatherInfos.size(); i++) {
            RemoteViews container = new RemoteViews(AppContextHolder.getContext().getPackageName(),
                    R.layout.common_view_item_widget_day_weather_slim);
            DTOWidgetWeatherInfo dayWeatherInfo = dailyWeatherInfos.get(i);

            // An invalid entry keeps its slot with placeholders and gets no click binding.
            if (!DTOBaseModel.isValidate(dayWeatherInfo)) {
                safeSetText(container, R.id.tv_widget_daily_weather_date, "--");
                safeSetText(container, R.id.tv_widget_daily_weather_lunar_date, "--");
                safeSetImageResource(container, R.id.iv_widget_daily_weather_icon, R.drawable.a_null);
            } else {
                if (StringUtil.isNotEmpty(dayWeatherInfo.getDay())) {
                    // The day string is parsed as yyyy-MM-dd and only the day of the month is
                    // shown.
                    safeSetText(container, R.id.tv_widget_daily_weather_date,
                            DateUtil.getDayOfMonth(dayWeatherInfo.getDay(), "yyyy-MM-dd"));
                } else {
                    safeSetText(container, R.id.tv_widget_daily_weather_date, "--");
                }
                safeSetText(container, R.id.tv_widget_daily_weather_lunar_date,
                        StringUtil.isNotEmpty(dayWeatherInfo.getLunar()) ? dayWeatherInfo.getLunar()
                                : "--");
                safeSetImageResource(container, R.id.iv_widget_daily_weather_icon, getWeatherIconRes(dayWeatherInfo));

                // The deeplink gets a date query with the hyphens removed, so a day of yyyy-MM-dd
                // becomes ?date=yyyyMMdd; an empty day leaves the plain URL.
                bindOperationClickBasic(container, R.id.fl_widget_daily_weather_container, "deeplink",
                        WidgetIntentHelper.FIFTEEN_DAYS_DETAIL_URL + (StringUtil.isNotEmpty(dayWeatherInfo.getDay())
                                ? "?date=" + dayWeatherInfo.getDay().replaceAll("-", "") : ""),
                        getCurrentArea(), "7dayWeather");
            }
            addNestedView(R.id.ll_widget44_daily_weather_container, container);
        }
    }

    @Override
    protected boolean hasPrimaryView() {
        // Sets mainViewId as a side effect of the query, making the announcement row the primary
        // view.
        mainViewId = R.id.ll_widget44_announcement;
        return true;
    }

    @Override
    protected boolean hasSecondaryViews() {
        // The location icon, city name and top clock are secondary views; the same three also get
        // the settings intent in onPreUpdate.
        secondaryViewIds = Arrays.asList(R.id.iv_widget44_wish_location_icon,
                R.id.tv_widget44_wish_city_name, R.id.tc_widget44_wish_top_clock);
        return true;
    }

    @Override
    protected void onPreUpdate() {

        // 语音播放，设置Intent
        setClickIntent(R.id.iv_widget44_wish_voice_play, createVoicePendingIntent());

        // 设置时间和天气Intent
        setClickIntent(R.id.tc_widget44_wish_time, createWeatherPendingIntent(getCurrentArea(), "time", true, true));
        // One realtime intent is shared by the today icon, the temperature and the whole weather
        // layout.
        PendingIntent realTimePendingIntent = createWeatherPendingIntent(getCurrentArea(), "realTimeWeather", true, true);
        setClickIntent(R.id.iv_widget44_wish_weather_today_icon, realTimePendingIntent);
        setClickIntent(R.id.tv_widget44_wish_temp_today, realTimePendingIntent);
        setClickIntent(R.id.ll_widget44_wish_weather_layout, realTimePendingIntent);

        // 设置刷新Intent
        PendingIntent updatePendingIntent = createDefaultOperatePendingIntent();
        setClickIntent(R.id.iv_widget44_wish_widget_refresh_icon, updatePendingIntent);

        // 添加城市或启动App
        PendingIntent settingIntent = createSettingPendingIntent(getCurrentArea(), 0);
        // A single settings intent serves the location icon, city name, top clock and add-city
        // block.
        setClickIntent(R.id.iv_widget44_wish_location_icon, settingIntent);
        setClickIntent(R.id.tv_widget44_wish_city_name, settingIntent);
        setClickIntent(R.id.tc_widget44_wish_top_clock, settingIntent);
        setClickIntent(R.id.ll_widget44_wish_add_city, settingIntent);
    }

    /**
     * 随机选取顶部背景图，距上次随机不足5秒且非强制时返回-1
     */
    private int randomTopBgRes(int status, boolean isSlide) {
        // isSlide carries updateLightView's needDelay and forces a pick even within 5000 ms of the
        // last one.
        boolean needRandom = System.currentTimeMillis() - lastLightRefreshTime > 5000;
        if (!isSlide && !needRandom) {
            return -1;
        }
        // Status 2 draws from 28 outcomes and other statuses from 14; nextInt gives 0 to count-1,
        // and anything above 14 is clamped to 14. So status 2 yields bg_14 for indices 14 through
        // 27, which is 14 of 28 outcomes, while other statuses give bg_0 to bg_13 and never bg_14.
        int count = status == 2 ? 28 : 14;
        SecureRandom random = new SecureRandom();
        int index = random.nextInt(count);
        if (index > 14) {
            index = 14;
        }
        // Stores the time and id before returning, so a call within the next five seconds returns
        // -1 and callers reuse this pick.
        lastLightRefreshTime = System.currentTimeMillis();
        topBgResId = ResUtils.getDrawableId("common_widget_wish_top_bg_" + index);
        return topBgResId;
    }

    public static WeatherWidget4x4Wish getInstance() {
        // Created on the first call and returned on every later call.
        if (instance == null) {
            instance = new WeatherWidget4x4Wish();
        }
        return instance;
    }
}
