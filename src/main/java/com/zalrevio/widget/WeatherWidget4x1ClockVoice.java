/*
 * Renders a 4x1 home-screen widget that shows current weather, the city name, a voice-play
 * control, a refresh control and an alarm prompt, all drawn through the remote-view helpers of
 * AbstractWidgetRemoteView. The handlers registered in onStart receive live data from the shared
 * view model (weather updates, refresh events, messages and a loading flag), and each one leads
 * into loadFromCache or renderWidget. loadFromCache picks one of three screens: full weather from
 * the cached entity, a dashed placeholder when a city is bound but its data is missing or stale,
 * or an add-city prompt when no city is bound. Every screen-building method calls initRemoteViews
 * first and ends by pushing or scheduling an update.
 */
package com.zalrevio.widget;

import android.app.PendingIntent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;
import com.zalrevio.widget.bean.DTOWidgetWeatherEntity;
import com.zalrevio.widget.bean.DTOWidgetWeatherInfo;
import com.zalrevio.widget.bean.DTOWidgetWeatherModel;
import com.zalrevio.widget.helper.WidgetDataHelper;

import java.util.Arrays;

/**
 * 4x1语音时钟天气小部件
 */
public class WeatherWidget4x1ClockVoice extends AbstractWidgetRemoteView {

    /**
     * One shared instance, created on the first getInstance call and returned on every later call.
     */
    private static WeatherWidget4x1ClockVoice sInstance;
    private static final String TAG = "WeatherWidget4x1ClockVoice";

    @Override
    protected void refreshWidget() {
        // Reads the cache without validation, so a stale cached entity is still drawn instead of
        // the placeholder.
        loadFromCache(false, false, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_1_clock_voice;
    }

    @Override
    protected void onStart() {
        // observeForever hands any value a LiveData already holds to a new observer at once. Every
        // handler below returns early while this flag is set, so those first deliveries do not
        // redraw the widget during registration.
        pendingRefresh = true;

        getViewModel().getWeatherLiveData().observeForever(this::onWeatherModelChanged);
        getViewModel().getRefreshEventLiveData().observeForever(this::onRefreshBroadcast);
        getViewModel().getMessageLiveData().observeForever(this::refreshIfTarget);
        getViewModel().getLoadingLiveData().observeForever(this::onClockStateChanged);

        pendingRefresh = false;
    }

    @Override
    protected void onPreUpdate() {
        // The settings and add-city areas open the setting screen. The icon, temperature,
        // description and main layout open the real-time weather page, and the refresh icon, play
        // button and alarm text each get their own intent.
        PendingIntent settingIntent = createSettingPendingIntent(getCurrentArea(), 0);
        setClickIntent(R.id.rl_widget_clock_voice_to_setting, settingIntent);
        setClickIntent(R.id.ll_widget_clock_voice_add_city, settingIntent);

        PendingIntent detailIntent = createWeatherPendingIntent(getCurrentArea(), "realTimeWeather", true, true);
        setClickIntent(R.id.iv_clock_voice_weather_today_icon, detailIntent);
        setClickIntent(R.id.tv_clock_voice_temp, detailIntent);
        setClickIntent(R.id.tv_clock_voice_weather, detailIntent);
        setClickIntent(R.id.cl_widget_clock_voice_layout, detailIntent);

        PendingIntent refreshIntent = createDefaultOperatePendingIntent();
        setClickIntent(R.id.iv_clock_voice_refresh_icon, refreshIntent);

        PendingIntent voiceIntent = createVoicePendingIntent();
        setClickIntent(R.id.fl_widget_clock_voice_play, voiceIntent);

        PendingIntent alarmIntent = createAlarmPendingIntent();
        setClickIntent(R.id.tv_clock_voice_alarm_time, alarmIntent);
    }

    @Override
    protected boolean hasPrimaryView() {
        // Fills the base-class field with the announcement container as the primary view.
        mainViewId = R.id.ll_widget41_clock_voice_announcement;
        return true;
    }

    @Override
    protected boolean hasSecondaryViews() {
        // The location icon, city name and date are listed as secondary views for the base class.
        secondaryViewIds = Arrays.asList(R.id.iv_clock_voice_location_icon, R.id.tv_clock_voice_city_name, R.id.tc_clock_voice_date);
        return true;
    }

    /**
     * Receives the loading flag as the playing state; Boolean.TRUE.equals treats a null value as
     * not playing.
     */
    private void onClockStateChanged(Boolean isPlaying) {
        if (pendingRefresh) {
            return;
        }

        loadFromCache(false, Boolean.TRUE.equals(isPlaying), true);
    }

    private void bindRealtimeWeather(DTOWidgetWeatherEntity weatherModel) {
        // A null entity, or one without real-time weather, gets dashes and the empty icon, so this
        // method accepts null.
        if (weatherModel == null || weatherModel.getRealtimeWeather() == null) {
            showEmptyWeather();
            return;
        }

        DTOWidgetWeatherInfo realtimeWeather = weatherModel.getRealtimeWeather();
        setImageResource(R.id.iv_clock_voice_weather_today_icon, getWeatherIconRes(realtimeWeather));
        setText(R.id.tv_clock_voice_temp, realtimeWeather.getTempText());
        setText(R.id.tv_clock_voice_weather, realtimeWeather.getWeather());
    }

    /**
     * Callers here pass only non-null entities, since the bulletin board is read from weatherModel
     * without a check. scheduleUpdate is false on the cache path and true when a fresh model
     * arrives.
     */
    public void renderWidget(DTOWidgetWeatherEntity weatherModel, boolean showRefreshing,
                             boolean isClockPlaying, boolean scheduleUpdate) {
        Trace.d(getWidgetType(), "updateWidgetView() ... ");
        initRemoteViews();

        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget_clock_voice_add_city, View.GONE);
        setVisibility(R.id.cl_widget_clock_voice_layout, View.VISIBLE);

        updateBackgroundAlpha();
        setRefreshingIcon(showRefreshing);
        setClockPlaying(isClockPlaying);
        bindRealtimeWeather(weatherModel);
        showAlarmPrompt();
        updateAnnounce(weatherModel.getBulletinBoard(), getCurrentArea());
        updateLocationView();

        scheduleWidgetUpdate(scheduleUpdate);
    }

    private void loadFromCache(boolean showRefreshing, boolean isClockPlaying, boolean validateData) {
        // Example: a cached entity that fails isCacheValid gives the dashed placeholder when
        // validateData is true, but is drawn as it is when validateData is false. An area id of -1
        // marks that no city is bound.
        DTOWidgetWeatherEntity cachedEntity = WidgetDataHelper.getWeatherCache(getCurrentRealNetAreaId());
        if (cachedEntity != null) {
            Trace.d(getWidgetType(), "try to show view from cache success");
            if (!isCacheValid(cachedEntity) && validateData) {
                showWeatherView();
            } else {
                renderWidget(cachedEntity, showRefreshing, isClockPlaying, false);
            }
        } else if (getCurrentRealNetAreaId() != -1) {
            Trace.d(getWidgetType(), "try to show view from cache fail，null data");
            showWeatherView();
        } else {
            Trace.d(getWidgetType(), "try to show view from cache fail，default");
            showAddCityView();
        }
    }

    private void showAddCityView() {
        initRemoteViews();
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget_clock_voice_add_city, View.VISIBLE);
        setVisibility(R.id.cl_widget_clock_voice_layout, View.GONE);
        // The announcement container is hidden too, since there is no city to announce for.
        setVisibility(R.id.ll_widget41_clock_voice_announcement, View.GONE);

        updateBackgroundAlpha();
        setRefreshingIcon(false);
        pushWidgetUpdate();
    }

    private void showWeatherView() {
        initRemoteViews();

        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget_clock_voice_add_city, View.GONE);
        setVisibility(R.id.cl_widget_clock_voice_layout, View.VISIBLE);
        // Hides the alarm text and forces the not-refreshing and not-playing states, so no control
        // from an earlier render stays visible.
        setVisibility(R.id.tv_clock_voice_alarm_time, View.GONE);

        updateBackgroundAlpha();
        updateLocationView();
        showEmptyWeather();
        setRefreshingIcon(false);
        setClockPlaying(false);
        pushWidgetUpdate();
    }

    private void showEmptyWeather() {
        setImageResource(R.id.iv_clock_voice_weather_today_icon, R.drawable.a_null);
        setText(R.id.tv_clock_voice_temp, "--");
        setText(R.id.tv_clock_voice_weather, "--");
    }

    private void updateLocationView() {
        // announceShowing comes from the base class; while an announcement is shown, the location
        // icon stays hidden even for a located area.
        if (!announceShowing && getCurrentArea() != null && getCurrentArea().isLocation()) {
            setVisibility(R.id.iv_clock_voice_location_icon, View.VISIBLE);
            setImageResource(R.id.iv_clock_voice_location_icon, R.drawable.common_widget_location);
        } else {
            setVisibility(R.id.iv_clock_voice_location_icon, View.GONE);
        }
        setText(R.id.tv_clock_voice_city_name, getDisplayedName());
    }

    private void setClockPlaying(boolean isPlaying) {
        // Exactly one of the play and playing containers is visible at a time, and the same holds
        // for the refresh pair below.
        setVisibility(R.id.fl_widget_clock_voice_play, isPlaying ? View.GONE : View.VISIBLE);
        setVisibility(R.id.fl_widget_clock_voice_playing, isPlaying ? View.VISIBLE : View.GONE);
    }

    private void showAlarmPrompt() {
        setVisibility(R.id.tv_clock_voice_alarm_time, View.VISIBLE);
        setText(R.id.tv_clock_voice_alarm_time, "设置闹钟");
    }

    private void setRefreshingIcon(boolean isRefreshing) {
        setVisibility(R.id.iv_clock_voice_refreshing_icon, isRefreshing ? View.VISIBLE : View.GONE);
        setVisibility(R.id.iv_clock_voice_refresh_icon, isRefreshing ? View.GONE : View.VISIBLE);
    }

    private void onRefreshBroadcast(String widgetType) {
        if (pendingRefresh) {
            return;
        }

        // Only events that name this widget type are handled. The refresh spinner is shown, and
        // stale cache is replaced by the placeholder.
        if (!TextUtils.equals(getWidgetType(), widgetType)) {
            return;
        }

        loadFromCache(true, false, true);
    }

    private void onWeatherModelChanged(DTOWidgetWeatherModel weatherModel) {
        if (pendingRefresh) {
            return;
        }

        Pair<Boolean, DTOWidgetWeatherEntity> result = findCurrentWeatherEntity(weatherModel);
        // When the pair's first value is true, the entity is drawn with an update scheduled, and a
        // null entity changes nothing. A null pair or a false flag falls back to the validated
        // cache.
        if (result != null && result.first) {
            if (result.second != null) {
                renderWidget(result.second, false, false, true);
            }
        } else {
            loadFromCache(false, false, true);
        }
    }

    private void refreshIfTarget(String widgetType) {
        if (pendingRefresh) {
            return;
        }

        // Same type filter as onRefreshBroadcast, but without the spinner.
        if (!TextUtils.equals(getWidgetType(), widgetType)) {
            return;
        }

        loadFromCache(false, false, true);
    }

    private void updateBackgroundAlpha() {
        StyleConfig styleConfig = loadStyleConfig(AppContextHolder.getContext(), getWidgetType());
        // The style config is looked up by widget type; when none is found, the background alpha
        // is left as it was.
        if (styleConfig != null) {
            // Scales by 2.55 and truncates, so an alpha of 100 becomes 255 and 50 becomes 127.
            setViewAlpha(R.id.iv_widget_clock_bg, (int) (2.55f * styleConfig.alpha));
        }
    }

    @Override
    protected String getWidgetType() {
        // Key compared with broadcast payloads and used for the style lookup and log tags.
        return "Widget4x1ClockVoice";
    }

    public static WeatherWidget4x1ClockVoice getInstance() {
        if (null == sInstance) {
            sInstance = new WeatherWidget4x1ClockVoice();
        }
        return sInstance;
    }
}
