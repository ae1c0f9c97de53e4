/*
 * Stores widget state in PrefsStore and ObjectCache and decides which city each widget shows. The
 * city is chosen through one fallback chain: the widget's own stored selection, then the area from
 * getLocatedArea, then the changed city (which itself falls back to the default area and saves
 * it), then the first remaining menu city. Weather, advice, assistant and calendar data are cached
 * per area under a fixed prefix plus the numeric area id, with refresh timestamps kept alongside.
 * Per-type visibility flags are reconciled with the install state that WidgetInstallHelper
 * reports.
 */
package com.zalrevio.widget.helper;

import android.text.TextUtils;

import com.melvinex.core.cache.ObjectCache;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.bean.DTOWidgetCalendarWeatherModel;
import com.zalrevio.widget.bean.DTOWidgetTravelAdvice;
import com.zalrevio.widget.bean.DTOWidgetWeatherAssistant;
import com.zalrevio.widget.bean.DTOWidgetWeatherEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据helper
 */
public class WidgetDataHelper {

    /**
     * Resolves the stored changed-city id and aoi id (the aoi defaults to "0") against the menu
     * cities. If no menu city matches, it falls back to the repository's default area and writes
     * that area's ids back, so later calls find it directly. It returns null only when there is no
     * default area either.
     */
    public static DBMenuArea getChangedCity() {
        String cityId = PrefsStore.getInstance().getString("widget_changed_city");
        String aoiId = PrefsStore.getInstance().getString("widget_changed_city_aoi", "0");
        DBMenuArea dbMenuArea = UserAreaRepository.getInstance().getMenuCityByAreaId(cityId, aoiId);
        if (dbMenuArea == null) {
            dbMenuArea = UserAreaRepository.getInstance().getDefaultArea();
            if (dbMenuArea != null) {
                PrefsStore.getInstance().saveString("widget_changed_city", dbMenuArea.getAreaId());
                PrefsStore.getInstance().saveString("widget_changed_city_aoi", dbMenuArea.getAoiId());
            }
        }
        return dbMenuArea;
    }

    // 判断 area 是否是已有城市列表中的新元素
    private static boolean isNewArea(List<DBMenuArea> cities, DBMenuArea area) {
        // Nulls are removed first. Identity is decided by getRealNetAreaId, not by the area/aoi id
        // pair used elsewhere, so entries with equal real net ids count as the same even when
        // their aoi ids differ. A null area is never new, and any non-null area is new when
        // CollectionUtil.isAllNotEmpty rejects the cleaned list.
        List<DBMenuArea> formedCities = CollectionUtil.removeNulls(cities);
        if (area == null) {
            return false;
        }
        if (!CollectionUtil.isAllNotEmpty(formedCities)) {
            return true;
        }
        for (DBMenuArea dbMenuArea : formedCities) {
            if (dbMenuArea != null && dbMenuArea.getRealNetAreaId() == area.getRealNetAreaId()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取替补城市
     * 在我的城市中取第一个不是更换城市和定位城市的城市
     */
    public static DBMenuArea getAlternativeArea() {
        DBMenuArea changedCity = getChangedCity();

        DBMenuArea locatedCity = getLocatedArea();

        List<DBMenuArea> areas = UserAreaRepository.getInstance().loadAllMenuAreas(false);

        // 在所有城市中取第一个既不是更换城市也不是定位城市的城市
        for (DBMenuArea area : areas) {
            // An area is skipped only when both its area id and its aoi id match the changed
            // city's, or both match the located city's; a null reference excludes nothing.
            // Example: with changed city A/0, located city B/0 and menu list [A/0, B/0, C/0], the
            // result is C/0; with the list [A/0] the result is null.
            if ((changedCity == null || !TextUtils.equals(area.getAreaId(), changedCity.getAreaId()) || !TextUtils.equals(area.getAoiId(), changedCity.getAoiId()))
                    && (locatedCity == null || !TextUtils.equals(area.getAreaId(), locatedCity.getAreaId()) || !TextUtils.equals(area.getAoiId(), locatedCity.getAoiId()))) {
                return area;
            }
        }
        return null;
    }

    /**
     * Looks up the repository's selected area among the menu cities by area and aoi id. It returns
     * null when nothing is selected or when the selection has no menu entry.
     */
    public static DBMenuArea getLocatedArea() {
        DBMenuArea area = UserAreaRepository.getInstance().getSelectedArea();
        if (area != null) {
            return UserAreaRepository.getInstance().getMenuCityByAreaId(area.getAreaId(), area.getAoiId());
        } else {
            return null;
        }
    }

    /**
     * The aoi id defaults to "0" when its key is missing, the same default getChangedCity uses.
     */
    public static DBMenuArea getSelectedArea(String areaIdKey, String aoiIdKey) {
        String areaId = PrefsStore.getInstance().getString(areaIdKey);
        String aoiId = PrefsStore.getInstance().getString(aoiIdKey, "0");
        return UserAreaRepository.getInstance().getMenuCityByAreaId(areaId, aoiId);
    }

    public static long getWeatherAdviceRefreshTime() {
        return PrefsStore.getInstance().getLong("widget_weather_advice_refresh_timestamp");
    }

    /**
     * A close time of 0 (never closed) is not on today's date, so the announcement shows. Once a
     * close time from today is stored, it stays hidden until the date changes.
     */
    public static boolean shouldShowAnnounce() {
        long announceCloseTime = PrefsStore.getInstance().getLong("widget_announce_close_time", 0L);
        return !DateUtil.isSameDay(announceCloseTime, System.currentTimeMillis());
    }

    public static long getWeatherAssistantRefreshTime() {
        return PrefsStore.getInstance().getLong("widget_weather_assistant_refresh_timestamp");
    }

    /**
     * The cache key is the prefix followed by the decimal area id; for example, area 101 reads
     * "widget_weather_calendar_wea_cache_data_key101". The other per-area caches follow the same
     * pattern, so each save method must use exactly the same prefix as its getter.
     */
    public static DTOWidgetCalendarWeatherModel getCalendarWeatherCache(int areaId) {
        return ObjectCache.get("widget_weather_calendar_wea_cache_data_key" + areaId, DTOWidgetCalendarWeatherModel.class);
    }

    public static String getWeatherDataRefreshArea() {
        return PrefsStore.getInstance().getString("widget_weather_data_refresh_area");
    }

    public static long getWeatherDataRefreshTime() {
        return PrefsStore.getInstance().getLong("widget_weather_data_refresh_time");
    }

    /**
     * Returns at most two areas for the two-city widget; the list can also be empty. The two slot
     * keys follow the "<type>_selected_widget_city_id_<n>" pattern with the 4x2 areas type, and
     * the two slots are not checked against each other. Empty places are then filled from the
     * located area, the changed city and the alternative area, in that order, each only while
     * fewer than two areas are held and only if isNewArea accepts it.
     */
    public static ArrayList<DBMenuArea> getSelectedAreas() {
        ArrayList<DBMenuArea> areas = new ArrayList<>();

        DBMenuArea area1 = getSelectedArea("Widget4x2Areas_selected_widget_city_id_1", "Widget4x2Areas_selected_widget_city_aoi_id_1");
        if (area1 != null) {
            areas.add(area1);
        }

        DBMenuArea area2 = getSelectedArea("Widget4x2Areas_selected_widget_city_id_2", "Widget4x2Areas_selected_widget_city_aoi_id_2");
        if (area2 != null) {
            areas.add(area2);
        }

        // Example: slot 1 holds A, slot 2 is empty and the located area is also A, so the located
        // area is rejected. A changed city B is added next, and the alternative area is never
        // consulted. Each getter is called again rather than reused, so repository lookups repeat,
        // and getChangedCity may save the default area as a side effect.
        if (areas.size() < 2) {
            if (getLocatedArea() != null && isNewArea(areas, getLocatedArea())) {
                areas.add(getLocatedArea());
            }
        }

        if (areas.size() < 2) {
            if (getChangedCity() != null && isNewArea(areas, getChangedCity())) {
                areas.add(getChangedCity());
            }
        }

        if (areas.size() < 2) {
            if (getAlternativeArea() != null && isNewArea(areas, getAlternativeArea())) {
                areas.add(getAlternativeArea());
            }
        }
        return areas;
    }

    public static boolean isCompatibleVisible() {
        return PrefsStore.getInstance().getBoolean("widget_setting_visible_status_compatible", false);
    }

    /**
     * The key is the shared prefix plus the type, for example
     * "widget_setting_visible_status_Widget4x3". The compatible flag uses the same prefix followed
     * by "compatible", which matches no type constant, so the keys never collide.
     */
    public static boolean isWidgetVisible(String widgetType) {
        return PrefsStore.getInstance().getBoolean("widget_setting_visible_status_" + widgetType, false);
    }

    /**
     * The two-city widget has no single area and gets null. Every other type tries its own slot-1
     * keys, for example "Widget4x3_selected_widget_city_id_1", then the located area, then the
     * changed city, and finally the alternative area. A null type throws on equals.
     */
    public static DBMenuArea getWidgetArea(String widgetType) {
        if (widgetType.equals(WidgetConfig.WIDGET_TYPE_4X2_AREAS)) {
            return null;
        }

        DBMenuArea selectedCity = getSelectedArea(widgetType + "_selected_widget_city_id_1", widgetType + "_selected_widget_city_aoi_id_1");
        if (selectedCity != null) {
            return selectedCity;
        }

        if (getLocatedArea() != null) {
            return getLocatedArea();
        }

        DBMenuArea changedCity = getChangedCity();
        if (changedCity != null) {
            return changedCity;
        }

        return getAlternativeArea();
    }

    public static DTOWidgetTravelAdvice getTravelAdviceCache(int areaId) {
        return ObjectCache.get("widget_weather_advice_cache_data_key" + areaId, DTOWidgetTravelAdvice.class);
    }

    public static DTOWidgetWeatherEntity getWeatherCache(int areaId) {
        return ObjectCache.get("widget_weather_cache_data_key" + areaId, DTOWidgetWeatherEntity.class);
    }

    public static DTOWidgetWeatherAssistant getWeatherAssistantCache(int areaId) {
        return ObjectCache.get("widget_weather_assistant_cache_data_key" + areaId, DTOWidgetWeatherAssistant.class);
    }

    public static boolean hasWidgetAdded() {
        return PrefsStore.getInstance().getBoolean("widget_has_add", false);
    }

    public static void setWeatherDataRefreshArea(String areaTag) {
        PrefsStore.getInstance().saveString("widget_weather_data_refresh_area", areaTag);
    }

    /**
     * Stores the current wall-clock time for getWeatherAdviceRefreshTime to read back. The other
     * refresh-time savers work the same way under their own keys.
     */
    public static void saveWeatherAdviceRefreshTime() {
        PrefsStore.getInstance().saveLong("widget_weather_advice_refresh_timestamp", System.currentTimeMillis());
    }


    public static void markWidgetAdded() {
        PrefsStore.getInstance().saveBoolean("widget_has_add", true);
    }

    public static void saveWeatherAssistantRefreshTime() {
        PrefsStore.getInstance().saveLong("widget_weather_assistant_refresh_timestamp", System.currentTimeMillis());
    }

    public static void saveCalendarWeatherCache(int areaId, DTOWidgetCalendarWeatherModel dto) {
        ObjectCache.put("widget_weather_calendar_wea_cache_data_key" + areaId, dto);
    }

    /**
     * On the first run, detected by the compatible flag being false, every type's flag is seeded
     * from its install state and the compatible flag is then set, so seeding happens only once.
     * Each later run only forces uninstalled types to hidden and leaves an installed type's stored
     * choice as it is. Types come from getAllWidgetTypes, so types not offered on the current
     * platform are neither seeded nor hidden.
     */
    public static void refreshWidgetVisibility() {
        if (!WidgetConfig.isWidgetSettingEnabled()) {
            return;
        }

        if (!isCompatibleVisible()) {
            // 检测所有支持的小组件，是否已安装
            List<String> availableWidgetTypes = WidgetConfig.getAllWidgetTypes();
            for (String widgetType : availableWidgetTypes) {
                setWidgetVisible(widgetType, WidgetInstallHelper.isWidgetInstalled(widgetType));
            }
            setCompatibleVisible(true);
        }

        // 将未安装的小组件设置为不可见
        List<String> availableWidgetTypes = WidgetConfig.getAllWidgetTypes();
        for (String widgetType : availableWidgetTypes) {
            if (!(WidgetInstallHelper.isWidgetInstalled(widgetType))) {
                setWidgetVisible(widgetType, false);
            }
        }
    }

    public static void saveWeatherDataRefreshTime() {
        PrefsStore.getInstance().saveLong("widget_weather_data_refresh_time", System.currentTimeMillis());
    }

    public static void setWidgetVisible(String widgetType, boolean visible) {
        PrefsStore.getInstance().saveBoolean("widget_setting_visible_status_" + widgetType, visible);
    }

    public static void saveTravelAdviceCache(int areaId, DTOWidgetTravelAdvice dto) {
        ObjectCache.put("widget_weather_advice_cache_data_key" + areaId, dto);
    }

    public static void setCompatibleVisible(boolean compatibleVisible) {
        PrefsStore.getInstance().saveBoolean("widget_setting_visible_status_compatible", compatibleVisible);
    }

    public static void saveWeatherAssistantCache(int areaId, DTOWidgetWeatherAssistant weatherAssistant) {
        ObjectCache.put("widget_weather_assistant_cache_data_key" + areaId, weatherAssistant);
    }

    public static void saveWeatherCache(int areaId, DTOWidgetWeatherEntity weatherEntity) {
        ObjectCache.put("widget_weather_cache_data_key" + areaId, weatherEntity);
    }

}
