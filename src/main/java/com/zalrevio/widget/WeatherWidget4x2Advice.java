/*
 * Renders a 4x2 travel-advice widget with current weather, the first travel advice's title and
 * text, a picture picked at random from nine numbered drawables, and city and refresh controls.
 * Advice objects from WidgetAdviceViewModel are stamped with the time, written to the per-area
 * cache and drawn, while refresh broadcasts for this widget type redraw from that cache.
 * loadFromCache chooses between the full view, a dashed placeholder for a bound city with missing
 * or stale data, and an add-city view when no city is bound. The fields lastRandomTime and
 * lastBackgroundRes carry the picture choice between redraws, so it is not reshuffled on every
 * update.
 */
package com.zalrevio.widget;

import android.app.PendingIntent;
import android.text.TextUtils;
import android.view.View;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;
import com.zalrevio.widget.bean.DTOWidgetTravelAdvice;
import com.zalrevio.widget.bean.DTOWidgetWeatherInfo;
import com.zalrevio.widget.helper.WidgetDataHelper;
import com.zalrevio.widget.presenter.WidgetAdviceViewModel;

import java.security.SecureRandom;

/**
 * 4x2旅行助手插画建议小部件
 */
public class WeatherWidget4x2Advice extends AbstractWidgetRemoteView {

    /**
     * Single instance, created on the first getInstance call.
     */
    private static WeatherWidget4x2Advice sInstance;
    /**
     * Wall-clock time of the last picture pick; it is zero before the first pick, so the first
     * pick is never throttled.
     */
    private long lastRandomTime;
    /**
     * Resource id of the last picked picture, zero until a pick has been made.
     */
    private int lastBackgroundRes;
    private static final String TAG = "WeatherWidget4x2Advice";

    @Override
    protected void refreshWidget() {
        // Validation is off here, so outdated cached advice is still drawn.
        loadFromCache(false, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_2_advice;
    }

    @Override
    protected void onStart() {
        // While the flag is true, both handlers ignore values that observeForever delivers at once
        // during registration.
        pendingRefresh = true;

        WidgetAdviceViewModel.getInstance().getAdviceLiveData().observeForever(this::onAdviceChanged);
        getViewModel().getRefreshEventLiveData().observeForever(this::onRefreshBroadcast);

        pendingRefresh = false;
    }

    @Override
    protected void onPreUpdate() {
        // The weather layout opens the suggestions page and refresh uses the default operation
        // intent. The location icon, city name, add-city area and clock all open settings.
        PendingIntent weatherIntent = createWeatherPendingIntent(getCurrentArea(), "suggestions", true, true);
        setClickIntent(R.id.ll_widget42_travel_advice_weather_layout, weatherIntent);

        PendingIntent refreshIntent = createDefaultOperatePendingIntent();
        setClickIntent(R.id.iv_widget42_travel_advice_widget_refresh_icon, refreshIntent);

        PendingIntent settingIntent = createSettingPendingIntent(getCurrentArea(), 0);
        setClickIntent(R.id.iv_widget42_travel_advice_location_icon, settingIntent);
        setClickIntent(R.id.tv_widget42_travel_advice_city_name, settingIntent);
        setClickIntent(R.id.ll_widget42_travel_advice_add_city, settingIntent);
        setClickIntent(R.id.tc_widget42_travel_advice_top_clock, settingIntent);
    }

    private void setRefreshing(boolean isRefreshing) {
        Trace.d(getWidgetType(), "setRefreshing：" + isRefreshing + "");
        // INVISIBLE rather than GONE keeps space for both controls, so the layout does not shift
        // when the spinner takes the icon's place.
        setVisibility(R.id.iv_widget42_travel_advice_widget_refresh_icon, isRefreshing ? View.INVISIBLE : View.VISIBLE);
        setVisibility(R.id.ll_widget42_travel_advice_widget_refreshing, isRefreshing ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 未绑定城市时的默认小部件视图
     */
    private void showDefaultView() {
        initRemoteViews();
        Trace.d(getWidgetType(), "setDefaultView");

        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget42_travel_advice_add_city, View.VISIBLE);
        setVisibility(R.id.ll_widget42_travel_advice_weather_layout, View.GONE);

        setText(R.id.tv_add_city_hint, "点击添加新地区");
        setRefreshing(false);
        updateLocationView();
        pushWidgetUpdate();
    }

    /**
     * 空数据时视图
     */
    private void showNullDataView() {
        initRemoteViews();
        Trace.d(getWidgetType(), "setNullDataView");
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.ll_widget42_travel_advice_add_city, View.GONE);
        setVisibility(R.id.ll_widget42_travel_advice_weather_layout, View.VISIBLE);

        // Always shows picture 0 here and leaves lastBackgroundRes unchanged.
        setImageResource(R.id.iv_widget42_travel_advice_img, R.drawable.common_widget_travel_advice_bg_0);
        setRefreshing(false);
        updateLocationView();
        bindWeatherInfo(null);
        pushWidgetUpdate();
    }

    /**
     * 天气信息
     */
    private void bindWeatherInfo(DTOWidgetWeatherInfo realtimeWeather) {
        // 当前天气数据
        if (DTOBaseModel.isValidate(realtimeWeather)) {
            // A valid model with an empty weather or temperature string still shows "--".
            setText(R.id.tv_widget42_travel_advice_weather_desc, TextUtils.isEmpty(realtimeWeather.getWeather()) ? "--" : realtimeWeather.getWeather());
            setText(R.id.tv_widget42_travel_advice_weather_temp, TextUtils.isEmpty(realtimeWeather.getTempText()) ? "--" : realtimeWeather.getTempText());
            setImageResource(R.id.tv_widget42_travel_advice_weather_icon, getWeatherIconRes(realtimeWeather));
        } else {
            setText(R.id.tv_widget42_travel_advice_weather_desc, "--");
            setText(R.id.tv_widget42_travel_advice_weather_temp, "--");
            setImageResource(R.id.tv_widget42_travel_advice_weather_icon, R.drawable.a_null);
        }
    }


    /**
     * 通过缓存获取天气数据进行ui显示
     */
    private void loadFromCache(boolean showRefreshing, boolean validateData) {
        DTOWidgetTravelAdvice cachedWeatherModel = WidgetDataHelper.getTravelAdviceCache(getCurrentRealNetAreaId());
        if (cachedWeatherModel != null) {
            Trace.d(getWidgetType(), "try to show view from cache success");
            // Stale advice is dropped only when validateData is true; an area id of -1 means no
            // city is bound.
            if (!isTravelAdviceFresh(cachedWeatherModel) && validateData) {
                Trace.d(getWidgetType(), "go to setNullDataView");
                showNullDataView();
            } else {
                Trace.d(getWidgetType(), "go to updateView");
                updateView(cachedWeatherModel, showRefreshing, false);
            }
        } else if (getCurrentRealNetAreaId() != -1) {
            // 已经绑定过城市 ，但是没有获取到缓存
            Trace.d(getWidgetType(), "try to show view from cache fail，null data");
            showNullDataView();
        } else {
            // 没有绑定城市
            Trace.d(getWidgetType(), "try to show view from cache fail，default");
            showDefaultView();
        }
    }

    /**
     * 旅游建议
     */
    private void bindTravelAdvice(DTOWidgetTravelAdvice.DTOTravelAdvice travelAdvice) {
        if (DTOBaseModel.isValidate(travelAdvice)) {
            setText(R.id.tv_widget42_travel_advice_title, TextUtils.isEmpty(travelAdvice.getTitle()) ? "--" : travelAdvice.getTitle());
            setText(R.id.tv_widget42_travel_advice_content, TextUtils.isEmpty(travelAdvice.getContent()) ? "--" : travelAdvice.getContent());
        } else {
            setText(R.id.tv_widget42_travel_advice_title, "--");
            setText(R.id.tv_widget42_travel_advice_content, "--");
        }
    }

    /**
     * 旅游建议配图
     */
    private void bindAdviceImage(boolean showRefreshing, boolean needDelay) {
        // Outside a refresh a new picture is tried. When the 5-second throttle returns -1, the
        // previous picture is shown again.
        if (!showRefreshing) {
            int recommendBgRes = pickRandomBackground(needDelay);
            if (recommendBgRes != -1) {
                setImageResource(R.id.iv_widget42_travel_advice_img, recommendBgRes);
            } else {
                setImageResource(R.id.iv_widget42_travel_advice_img, lastBackgroundRes);
            }
        } else {
            // During a refresh the last picture is kept, and a pick is forced only if none has
            // been made yet, so the image does not change under the spinner.
            setImageResource(R.id.iv_widget42_travel_advice_img, lastBackgroundRes != 0 ? lastBackgroundRes : pickRandomBackground(true));
        }
    }


    private void updateView(DTOWidgetTravelAdvice weatherModel, boolean showRefreshing, boolean needDelay) {
        // Both the advice object and its real-time weather must pass isValidate; otherwise the
        // placeholder is drawn.
        if (DTOBaseModel.isValidate(weatherModel) && DTOBaseModel.isValidate(weatherModel.getRealtimeWeather())) {
            initRemoteViews();
            setVisibility(R.id.ll_default, View.GONE);
            setVisibility(R.id.ll_widget42_travel_advice_add_city, View.GONE);
            setVisibility(R.id.ll_widget42_travel_advice_weather_layout, View.VISIBLE);

            Trace.d(getWidgetType(), "updateView");
            setRefreshing(showRefreshing);

            updateLocationView();
            // 天气信息
            bindWeatherInfo(weatherModel.getRealtimeWeather());
            // 旅游建议
            if (CollectionUtil.isAllNotEmpty(weatherModel.getTravelAdvice()) && DTOBaseModel.isValidate(weatherModel.getTravelAdvice().get(0))) {
                // Only the first advice entry is shown; an empty list or an invalid first entry
                // shows dashes.
                bindTravelAdvice(weatherModel.getTravelAdvice().get(0));
            } else {
                bindTravelAdvice(null);
            }
            // 旅游配图
            bindAdviceImage(showRefreshing, needDelay);
            // needDelay is true only when fresh advice arrives from the view model. It then forces
            // a new picture and is also passed on as the scheduling flag.
            scheduleWidgetUpdate(needDelay);
        } else {
            showNullDataView();
        }
    }

    private void updateLocationView() {
        // The location icon appears only for a located area, while the city name is refreshed
        // every time.
        if (getCurrentArea() != null && getCurrentArea().isLocation()) {
            setVisibility(R.id.iv_widget42_travel_advice_location_icon, View.VISIBLE);
            setImageResource(R.id.iv_widget42_travel_advice_location_icon, R.drawable.common_widget_location_for_travel_advice);
        } else {
            setVisibility(R.id.iv_widget42_travel_advice_location_icon, View.GONE);
        }
        setText(R.id.tv_widget42_travel_advice_city_name, getDisplayedName());
    }


    private int pickRandomBackground(boolean needDelay) {
        // Example: a call 3000 ms after the last pick with needDelay false returns -1. The same
        // call with needDelay true, or a call 6000 ms after the pick, picks again.
        if (System.currentTimeMillis() - lastRandomTime <= 5000 && !needDelay) {
            return -1;
        }

        // nextInt(9) gives 0 to 8, matching drawable names that end in _0 through _8.
        int randomIndex = new SecureRandom().nextInt(9);
        lastRandomTime = System.currentTimeMillis();
        // The id is looked up by name, then both it and the pick time are remembered for the
        // throttle and for refreshes.
        int recommendBgRes = ResUtils.getDrawableId("common_widget_travel_advice_bg_" + randomIndex);
        lastBackgroundRes = recommendBgRes;
        return recommendBgRes;
    }

    private void onAdviceChanged(DTOWidgetTravelAdvice travelAdvice) {
        if (pendingRefresh) {
            return;
        }

        if (DTOBaseModel.isValidate(travelAdvice)) {
            // Stamped with the current time and cached under the current area id, so later
            // loadFromCache calls read this copy.
            travelAdvice.setTimeStamp(System.currentTimeMillis());
            WidgetDataHelper.saveTravelAdviceCache(getCurrentRealNetAreaId(), travelAdvice);
            updateView(travelAdvice, false, true);
        } else {
            // Invalid advice falls back to the cache, and stale entries there are replaced by the
            // placeholder.
            loadFromCache(false, true);
        }
    }

    private void onRefreshBroadcast(String widgetType) {
        if (pendingRefresh) {
            return;
        }

        if (!TextUtils.equals(getWidgetType(), widgetType)) {
            return;
        }

        // Shows the spinner and keeps the current picture while redrawing from the validated
        // cache.
        loadFromCache(true, true);
    }

    @Override
    public String getWidgetType() {
        // Key matched against refresh broadcasts and used in log tags.
        return "Widget4x2Advice";
    }

    public static WeatherWidget4x2Advice getInstance() {
        if (null == sInstance) {
            sInstance = new WeatherWidget4x2Advice();
        }
        return sInstance;
    }
}
