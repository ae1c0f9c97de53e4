/*
 * Draws a home-screen weather widget that shows up to two selected areas side by side, with a
 * today icon, a temperature, an air-quality badge, an announcement and a lunar date. Events from
 * the shared view model's LiveData streams all go into loadWidgetData, which rebuilds the remote
 * views, redraws the area labels and then renders either a freshly delivered model or the two
 * per-area cached entities. updateAreaViews reloads those cached entities from WidgetDataHelper on
 * every pass, and findEntityForArea writes new matches back, so a reload without a model shows the
 * last saved weather. The empty states build and push their own update, while the normal path ends
 * in scheduleWidgetUpdate.
 */
package com.zalrevio.widget;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;
import com.zalrevio.widget.bean.DTOWidgetWeatherEntity;
import com.zalrevio.widget.bean.DTOWidgetWeatherInfo;
import com.zalrevio.widget.bean.DTOWidgetWeatherModel;
import com.zalrevio.widget.helper.WidgetDataHelper;
import com.zalrevio.widget.location.DateTextFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class WeatherWidget4x2Areas extends AbstractWidgetRemoteView {

    /**
     * Lazily created single instance that getInstance hands out; its cached entities and the base
     * class's pending flag live as long as it does.
     */
    private static WeatherWidget4x2Areas sInstance;

    /**
     * Last known weather for the first selected area, reloaded from WidgetDataHelper's cache in
     * updateAreaViews and used when no valid entity matches that area; showNoAreaState sets it to
     * null.
     */
    private DTOWidgetWeatherEntity cachedFirstEntity;

    /**
     * Same as cachedFirstEntity, but for the second selected area; it is only set when two or more
     * areas are selected.
     */
    private DTOWidgetWeatherEntity cachedSecondEntity;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static WeatherWidget4x2Areas getInstance() {
        if (sInstance == null) {
            sInstance = new WeatherWidget4x2Areas();
        }
        return sInstance;
    }

    /**
     * Applies the user's stored transparency to the background image; with no saved style config
     * the background is left as it is.
     */
    private void updateBackground() {
        AbstractWidgetRemoteView.StyleConfig styleConfig = AbstractWidgetRemoteView.loadStyleConfig(AppContextHolder.getContext(), getWidgetType());
        if (styleConfig == null) {
            return;
        }
        // The stored alpha is multiplied by 2.55 and truncated to an int, so an alpha of 50
        // becomes 127 (127.5 cut down).
        setViewAlpha(R.id.iv_widget42_areas_background, (int) (styleConfig.alpha * 2.55f));
    }

    /**
     * Reacts to the loading stream by reloading from the caches; the Boolean value itself is never
     * read.
     */
    private void onRefreshFlagChanged(Boolean refreshFlag) {
        // pendingRefresh is true only while onStart registers observers, so the value that
        // observeForever delivers at once for an already-set LiveData does not trigger a redraw.
        if (pendingRefresh) {
            return;
        }
        loadWidgetData(null, false, false, true);
    }

    /**
     * The message stream is shared by widget types, so only events naming this widget's type cause
     * a reload.
     */
    private void onWidgetDataChanged(String widgetType) {
        if (pendingRefresh) {
            return;
        }
        if (TextUtils.equals(getWidgetType(), widgetType)) {
            loadWidgetData(null, false, false, true);
        }
    }

    /**
     * An invalid model falls back to the cached entities; a valid one is drawn directly and passes
     * true for changeCroneRule, which later reaches scheduleWidgetUpdate.
     */
    private void onWeatherModelChanged(DTOWidgetWeatherModel widgetWeatherModel) {
        if (pendingRefresh) {
            return;
        }
        if (!DTOBaseModel.isValidate(widgetWeatherModel)) {
            loadWidgetData(null, false, false, true);
        } else {
            Trace.d(getWidgetType(), "data refresh");
            loadWidgetData(widgetWeatherModel, false, true, true);
        }
    }

    /**
     * Only a refresh event for this widget type starts a reload, and it passes showRefreshButton
     * as true so setRefreshingState shows the refreshing indicator in place of the refresh icon.
     */
    private void onRefreshStart(String widgetType) {
        if (pendingRefresh) {
            return;
        }
        if (TextUtils.equals(getWidgetType(), widgetType)) {
            Trace.d(getWidgetType(), "refresh");
            loadWidgetData(null, true, false, true);
        }
    }

    @Override
    protected boolean hasSecondaryViews() {
        // The secondary view ids are filled in here as a side effect before true is returned, so
        // this list exists only after the method has been called.
        secondaryViewIds = Arrays.asList(new Integer[]{
                R.id.tc_widget42_clock_top_clock,
                R.id.tv_widget42_lunar_date,
        });
        return true;
    }

    @Override
    protected boolean hasPrimaryView() {
        // Like hasSecondaryViews, this sets mainViewId as a side effect; the announcement block is
        // the main view.
        mainViewId = R.id.ll_widget42_areas_announcement;
        return true;
    }

    @Override
    protected void onStart() {
        // Raised around the four observeForever calls so that the handlers ignore any values
        // delivered during registration, then lowered so that later events go through.
        pendingRefresh = true;
        getViewModel().getWeatherLiveData().observeForever(weatherModel -> onWeatherModelChanged(weatherModel));
        getViewModel().getRefreshEventLiveData().observeForever(widgetType -> onRefreshStart(widgetType));
        getViewModel().getMessageLiveData().observeForever(widgetType -> onWidgetDataChanged(widgetType));
        getViewModel().getLoadingLiveData().observeForever(refreshFlag -> onRefreshFlagChanged(refreshFlag));
        pendingRefresh = false;
    }

    /**
     * Binds click targets to the current area list; the add-city target is bound only when no area
     * is selected, and each area's targets need a non-null area with a non-empty area id.
     */
    @Override
    protected void onPreUpdate() {
        //语音播报
        setClickIntent(R.id.fl_widget42_areas_voice_play, createVoicePendingIntent());
        setClickIntent(R.id.iv_widget42_areas_widget_refresh_icon, createDefaultOperatePendingIntent());
        setClickIntent(R.id.ll_widget42_area_top_container, createSettingPendingIntent(null, 0));

        //第一个城市
        ArrayList<DBMenuArea> selectedAreas = WidgetDataHelper.getSelectedAreas();
        if (selectedAreas == null || selectedAreas.size() == 0) {
            setClickIntent(R.id.ll_widget42_areas_add_city, createSettingPendingIntent(null, 1));
        }
        if (selectedAreas != null && selectedAreas.size() > 0 && selectedAreas.get(0) != null && StringUtil.isNotEmpty(selectedAreas.get(0).getAreaId())) {
            setClickIntent(R.id.tc_widget42_area_time, createWeatherPendingIntentDefault(selectedAreas.get(0), "time"));

            setClickIntent(R.id.rl_first_area_container, createWeatherPendingIntentDefault(selectedAreas.get(0), "todayWeather"));
            setClickIntent(R.id.tv_widget42_areas_city_name_area1, createSettingPendingIntent(selectedAreas.get(0), 1));

            //添加快捷城市
            setClickIntent(R.id.ll_widget42_areas_add_second_city, createSettingPendingIntent(selectedAreas.get(0), 2));
        }

        //第二个城市
        if (selectedAreas != null && selectedAreas.size() > 1 && selectedAreas.get(1) != null && StringUtil.isNotEmpty(selectedAreas.get(1).getAreaId())) {
            setClickIntent(R.id.rl_second_area_container, createWeatherPendingIntentDefault(selectedAreas.get(1), "todayWeather"));
            setClickIntent(R.id.tv_widget42_areas_city_name_area2, createSettingPendingIntent(selectedAreas.get(1), 2));
        }
    }

    /**
     * Switches between three layouts (no area, one area, two areas) and refreshes the cached
     * entities from the persisted cache for each shown area; areas beyond the second are ignored.
     */
    private void updateAreaViews(ArrayList<DBMenuArea> selectedAreas) {
        if (selectedAreas == null || selectedAreas.size() <= 0) {
            // With no selection this rebuilds and pushes the add-city layout itself, so callers
            // get an update even though no weather is drawn.
            showNoAreaState();
            return;
        }

        if (selectedAreas.size() == 1) {
            setVisibility(R.id.rl_first_area_container, View.VISIBLE);
            setVisibility(R.id.widget_42_ares_line, View.VISIBLE);
            setVisibility(R.id.ll_widget42_areas_add_city, View.GONE);
            setVisibility(R.id.rl_second_area_container, View.GONE);
            setVisibility(R.id.rl_widget42_areas_add_second, View.VISIBLE);
            setVisibility(R.id.ll_widget42_areas_voice_play, View.VISIBLE);

            DBMenuArea firstArea = selectedAreas.get(0);
            if (firstArea != null) {
                setText(R.id.tv_widget42_areas_city_name_area1, firstArea.getWidgetDisplayedName());
                if (firstArea.isLocation()) {
                    setVisibility(R.id.iv_widget42_areas_location_icon_area1, View.VISIBLE);
                    setImageResource(R.id.iv_widget42_areas_location_icon_area1, R.drawable.common_widget_location);
                } else {
                    setVisibility(R.id.iv_widget42_areas_location_icon_area1, View.GONE);
                }
            }
            // The cache key is the area's real net area id, the same key that findEntityForArea
            // saves under.
            cachedFirstEntity = WidgetDataHelper.getWeatherCache(firstArea.getRealNetAreaId());
            return;
        }

        setVisibility(R.id.rl_first_area_container, View.VISIBLE);
        setVisibility(R.id.widget_42_ares_line, View.VISIBLE);
        setVisibility(R.id.rl_second_area_container, View.VISIBLE);
        setVisibility(R.id.ll_widget42_areas_add_city, View.GONE);
        setVisibility(R.id.rl_widget42_areas_add_second, View.GONE);
        setVisibility(R.id.ll_widget42_areas_voice_play, View.VISIBLE);

        DBMenuArea firstArea = selectedAreas.get(0);
        DBMenuArea secondArea = selectedAreas.get(1);

        if (firstArea != null) {
            setText(R.id.tv_widget42_areas_city_name_area1, firstArea.getWidgetDisplayedName());
            if (firstArea.isLocation()) {
                setVisibility(R.id.iv_widget42_areas_location_icon_area1, View.VISIBLE);
                setImageResource(R.id.iv_widget42_areas_location_icon_area1, R.drawable.common_widget_location);
            } else {
                setVisibility(R.id.iv_widget42_areas_location_icon_area1, View.GONE);
            }
        }
        cachedFirstEntity = WidgetDataHelper.getWeatherCache(firstArea.getRealNetAreaId());
        if (secondArea != null) {
            setText(R.id.tv_widget42_areas_city_name_area2, secondArea.getWidgetDisplayedName());
            if (secondArea.isLocation()) {
                setVisibility(R.id.iv_widget42_areas_location_icon_area2, View.VISIBLE);
                setImageResource(R.id.iv_widget42_areas_location_icon_area2, R.drawable.common_widget_location);
            } else {
                setVisibility(R.id.iv_widget42_areas_location_icon_area2, View.GONE);
            }
        }
        cachedSecondEntity = WidgetDataHelper.getWeatherCache(secondArea.getRealNetAreaId());
    }

    /**
     * Shows the weather containers, then draws one or two areas from data; when no entity in the
     * list is valid for an area, that area's cached entity is used instead.
     */
    private void updateWeatherData(ArrayList<DBMenuArea> selectedAreas, List<DTOWidgetWeatherEntity> data, boolean showRefreshButton, boolean enableRefresh) {
        setVisibility(R.id.rl_widget42_areas_contain_refresh, View.VISIBLE);
        setVisibility(R.id.ll_widget42_area_top_container, View.VISIBLE);
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.fl_container, View.VISIBLE);

        // 数据为空处理
        if (data == null || data.size() <= 0) {
            // Empty or null input ends here with showNoDataState, which pushes its own update; the
            // lunar date, refresh state and scheduleWidgetUpdate below are skipped.
            showNoDataState();
            return;
        }

        // A list that holds only null entries is treated like an empty one.
        List<DTOWidgetWeatherEntity> weatherEntities = CollectionUtil.removeNulls(data);
        if(weatherEntities == null || weatherEntities.size() <= 0){
            showNoDataState();
            return;
        }
        // Only lists of exactly one or two selected areas fill in weather; other sizes go straight
        // on to the lunar date and refresh state.
        if (selectedAreas.size() == 1) {
            DTOWidgetWeatherEntity weatherEntity = findEntityForArea(selectedAreas.get(0), weatherEntities);
            if (!DTOBaseModel.isValidate(weatherEntity)) {
                weatherEntity = cachedFirstEntity;
            }
            updateFirstAreaWeather(weatherEntity);
        } else if (selectedAreas.size() == 2) {
            DTOWidgetWeatherEntity firstEntity = findEntityForArea(selectedAreas.get(0), weatherEntities);
            DTOWidgetWeatherEntity secondEntity = findEntityForArea(selectedAreas.get(1), weatherEntities);
            if (!DTOBaseModel.isValidate(firstEntity)) {
                firstEntity = cachedFirstEntity;
            }
            if (!DTOBaseModel.isValidate(secondEntity)) {
                secondEntity = cachedSecondEntity;
            }
            updateFirstAreaWeather(firstEntity);
            updateSecondAreaWeather(secondEntity);
        }

        updateLunarDate();

        setRefreshingState(showRefreshButton);

        scheduleWidgetUpdate(enableRefresh);
    }

    /**
     * Returns the first entity whose area id equals the area's real net area id, or null when none
     * match, which makes the caller use the cache.
     */
    private DTOWidgetWeatherEntity findEntityForArea(DBMenuArea area, List<DTOWidgetWeatherEntity> weatherEntities) {
        for (DTOWidgetWeatherEntity entity : weatherEntities) {
            if (entity != null && entity.getAreaInfo() != null && entity.getAreaInfo().getAreaId() == area.getRealNetAreaId()) {
                // A match that is not already a cached entity is stamped with the current time and
                // saved as the area's cache, so the next reload without a model starts from it.
                if (entity != cachedFirstEntity && entity != cachedSecondEntity) {
                    entity.setTimeStamp(System.currentTimeMillis());
                    WidgetDataHelper.saveWeatherCache(area.getRealNetAreaId(), entity);
                }
                return entity;
            }
        }
        return null;
    }

    /**
     * Fills the first area's icon, temperature and air-quality badge, or placeholders if the
     * entity fails isCacheValid or has no today weather.
     */
    private void updateFirstAreaWeather(DTOWidgetWeatherEntity entity) {
        if (!isCacheValid(entity)) {
            showFirstAreaEmpty();
            return;
        }
         DTOWidgetWeatherInfo todayWeather = entity.getTodayWeather();
        if (todayWeather != null) {
            setImageResource(R.id.iv_widget42_areas_weather_today_icon_area1, getWeatherIconRes(todayWeather));
            setText(R.id.tv_widget42_areas_temp_total_area1, todayWeather.getTempText());
            // An AQI of zero or below hides the badge; otherwise getAqiLevel supplies both the
            // label text and the background.
            if (todayWeather.getAqi() <= 0) {
                setVisibility(R.id.tv_widget42_areas_city_aqi_area1, View.GONE);
            } else {
                Pair<String, Integer> aqiLevel = getAqiLevel(todayWeather.getAqi());
                setViewBackground(R.id.tv_widget42_areas_city_aqi_area1, aqiLevel.second);
                setText(R.id.tv_widget42_areas_city_aqi_area1, aqiLevel.first);
                setVisibility(R.id.tv_widget42_areas_city_aqi_area1, View.VISIBLE);
            }
        } else {
            showFirstAreaEmpty();
        }
        // The announcement is always taken from the first area's entity, even in the two-area
        // layout; it is skipped when the entity failed isCacheValid, because the method returns
        // early.
        updateAnnounce(entity.getBulletinBoard(), WidgetDataHelper.getSelectedAreas().get(0));
    }

    /**
     * Placeholder state for the first area: a blank icon, "--" as the temperature and no AQI
     * badge.
     */
    private void showFirstAreaEmpty() {
        setImageResource(R.id.iv_widget42_areas_weather_today_icon_area1, R.drawable.a_null);
        setText(R.id.tv_widget42_areas_temp_total_area1, "--");
        setVisibility(R.id.tv_widget42_areas_city_aqi_area1, View.GONE);
    }

    /**
     * Same drawing steps as updateFirstAreaWeather for the second area, except that no
     * announcement is updated.
     */
    private void updateSecondAreaWeather(DTOWidgetWeatherEntity entity) {
        if (!isCacheValid(entity)) {
            showSecondAreaEmpty();
            return;
        }
        DTOWidgetWeatherInfo todayWeather = entity.getTodayWeather();
        if (todayWeather != null) {
            setImageResource(R.id.iv_widget42_areas_weather_today_icon_area2, getWeatherIconRes(todayWeather));
            setText(R.id.tv_widget42_areas_temp_total_area2, todayWeather.getTempText());
            if (todayWeather.getAqi() <= 0) {
                setVisibility(R.id.tv_widget42_areas_city_aqi_area2, View.GONE);
            } else {
                Pair<String, Integer> aqiLevel = getAqiLevel(todayWeather.getAqi());
                setViewBackground(R.id.tv_widget42_areas_city_aqi_area2, aqiLevel.second);
                setText(R.id.tv_widget42_areas_city_aqi_area2, aqiLevel.first);
                setVisibility(R.id.tv_widget42_areas_city_aqi_area2, View.VISIBLE);
            }
        } else {
            showSecondAreaEmpty();
        }
    }

    private void showSecondAreaEmpty() {
        setImageResource(R.id.iv_widget42_areas_weather_today_icon_area2, R.drawable.a_null);
        setText(R.id.tv_widget42_areas_temp_total_area2, "--");
        setVisibility(R.id.tv_widget42_areas_city_aqi_area2, View.GONE);
    }

    private void updateLunarDate() {
        // The lunar date comes from the current system time with a leading separator, so it is
        // recomputed on every draw.
        setText(R.id.tv_widget42_lunar_date, " · " + DateTextFormatter.formatLunarDate(Calendar.getInstance()));
    }

    /**
     * The refreshing indicator and the refresh icon are kept mutually exclusive: exactly one of
     * the two is visible.
     */
    private void setRefreshingState(boolean showRefreshing) {
        setVisibility(R.id.ll_widget42_areas_widget_refreshing, showRefreshing ? View.VISIBLE : View.GONE);
        setVisibility(R.id.iv_widget42_areas_widget_refresh_icon, showRefreshing ? View.GONE : View.VISIBLE);
    }

    private void showNoDataState() {
        // This rebuilds the views from scratch, then redraws the area labels with placeholder
        // weather and pushes the result itself through pushWidgetUpdate.
        initRemoteViews();
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.fl_container, View.VISIBLE);
        ArrayList<DBMenuArea> selectedAreas = WidgetDataHelper.getSelectedAreas();
        updateAreaViews(selectedAreas);
        showFirstAreaEmpty();
        showSecondAreaEmpty();
        updateLunarDate();
        setRefreshingState(false);
        updateBackground();
        pushWidgetUpdate();

    }

    /**
     * Clears both cached entities, so a reload after areas are removed cannot show stale weather,
     * then hides every weather block and prompts the user to add a city.
     */
    private void showNoAreaState() {
        initRemoteViews();
        cachedFirstEntity = null;
        cachedSecondEntity = null;
        setVisibility(R.id.ll_default, View.GONE);
        setVisibility(R.id.fl_container, View.VISIBLE);
        setVisibility(R.id.rl_first_area_container, View.GONE);
        setVisibility(R.id.widget_42_ares_line, View.GONE);
        setVisibility(R.id.rl_second_area_container, View.GONE);
        setVisibility(R.id.ll_widget42_areas_add_city, View.VISIBLE);
        setVisibility(R.id.rl_widget42_areas_add_second, View.GONE);
        setVisibility(R.id.ll_widget42_areas_voice_play, View.GONE);
        setVisibility(R.id.rl_widget42_areas_contain_refresh, View.GONE);
        setVisibility(R.id.ll_widget42_area_top_container, View.GONE);
        setVisibility(R.id.ll_widget42_areas_announcement, View.GONE);
        setText(R.id.tv_add_city_hint, "您还未添加城市，请点击添加");
        setRefreshingState(false);
        updateBackground();
        pushWidgetUpdate();
    }

    /**
     * Uses the first selected area's AOI id, or the base class value when there is no area or the
     * first entry is null.
     */
    @Override
    protected String getCurrentAoiId() {
        ArrayList<DBMenuArea> areas = WidgetDataHelper.getSelectedAreas();
        if (CollectionUtil.isAllNotEmpty(areas)) {
            DBMenuArea menuArea = areas.get(0);
            if (menuArea != null) {
                return menuArea.getAoiId();
            }
        }
        return super.getCurrentAoiId();
    }

    /**
     * Uses the first selected area's real net area id, or the base class value when the list is
     * empty or the first entry is null.
     */
    @Override
    protected int getCurrentRealNetAreaId() {
        ArrayList<DBMenuArea> areas = WidgetDataHelper.getSelectedAreas();
        if (areas.size() > 0) {
            DBMenuArea menuArea = areas.get(0);
            if (menuArea != null) {
                return menuArea.getRealNetAreaId();
            }
        }
        return super.getCurrentRealNetAreaId();
    }

    @Override
    protected void refreshWidget() {
        loadWidgetData(null, false, false, false);
    }

    /**
     * Central redraw: the remote views must be rebuilt first, and updateAreaViews must run before
     * the caches are read because it reloads them.
     */
    public void loadWidgetData(DTOWidgetWeatherModel widgetWeatherModel, boolean showRefreshButton, boolean changeCroneRule, boolean checkDataValueTime) {
        initRemoteViews();
        updateBackground();
        //刷新定位文字
        ArrayList<DBMenuArea> selectedAreas = WidgetDataHelper.getSelectedAreas();
        updateAreaViews(selectedAreas);
        // With no model the caches are the only source: the first is taken whenever it is
        // non-null, and the second only if it passes isCacheValid or checkDataValueTime is false.
        // For example, with checking on and a stale second cache, only the first entity is passed
        // on.
        if (widgetWeatherModel == null) {
            List<DTOWidgetWeatherEntity> newestData = new ArrayList<>();
            if (cachedFirstEntity != null) {
                newestData.add(cachedFirstEntity);
            }
            if (cachedSecondEntity != null && (isCacheValid(cachedSecondEntity) || !checkDataValueTime)) {
                newestData.add(cachedSecondEntity);
            }
            if (CollectionUtil.isAllNotEmpty(newestData)) {
                updateWeatherData(selectedAreas, newestData, showRefreshButton, changeCroneRule);
            } else {
                showNoDataState();
            }
        } else {
            // A delivered model is drawn from its list; areas missing from that list fall back to
            // their cached entity inside updateWeatherData.
            updateWeatherData(selectedAreas, widgetWeatherModel.getList(), showRefreshButton, changeCroneRule);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_2_areas;
    }

    @Override
    public String getWidgetType() {
        return "Widget4x2Areas";
    }
}
