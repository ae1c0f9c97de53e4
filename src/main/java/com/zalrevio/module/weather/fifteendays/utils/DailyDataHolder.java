package com.zalrevio.module.weather.fifteendays.utils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailDate;
import com.zalrevio.module.weather.fifteendays.entity.CustomTabEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State the daily weather pages share: the list of days last loaded, the date viewed on the main
 * tab, the pending scroll targets, and when each area's days were loaded.
 */
public class DailyDataHolder {

    /**
     * Loaded days are refreshed after this long.
     */
    public static final long DATA_EXPIRE_MILLIS = 30 * DateUtil.MILLIS_PER_MINUTE;

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static ArrayList<DTODailyDetailDate> dateList = new ArrayList<>();

    public static String savedDate;

    public static int initScrollPosition;

    public static int pendingScrollPosition;

    private static final Map<Integer, Long> LOAD_TIMES = new ConcurrentHashMap<>();

    /**
     * Keeps the days of a loaded list and notes when the area's days were loaded.
     */
    public static void onDateListLoaded(int areaId, ArrayList<DTODailyDetailDate> dates) {
        if (dates == null || dates.isEmpty()) {
            return;
        }
        dateList = dates;
        LOAD_TIMES.put(areaId, System.currentTimeMillis());
    }

    /**
     * True when the area's days were never loaded or were loaded DATA_EXPIRE_MILLIS ago or more,
     * or on an earlier day.
     */
    public static boolean isDataExpired(int areaId) {
        Long loadTime = LOAD_TIMES.get(areaId);
        if (loadTime == null) {
            return true;
        }
        long now = System.currentTimeMillis();
        return now - loadTime >= DATA_EXPIRE_MILLIS || !DateUtil.isSameDay(loadTime, now);
    }

    /**
     * The date whose page index is position, or null when no date maps to it.
     */
    public static String getDateByIndex(Map<String, Integer> dateIndexMap, int position) {
        if (dateIndexMap == null) {
            return null;
        }
        for (Map.Entry<String, Integer> entry : dateIndexMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue() == position) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * One tab per valid day: yesterday, today and tomorrow by name, other days by weekday, each
     * over its month and day (MM/dd).
     */
    public static List<CustomTabEntity> buildTabEntities(List<DTODailyDetailDate> dates) {
        List<CustomTabEntity> tabs = new ArrayList<>();
        if (dates == null) {
            return tabs;
        }
        for (DTODailyDetailDate date : dates) {
            if (!DTOBaseModel.isValidate(date)) {
                continue;
            }
            long millis = date.getTime() * 1000L;
            tabs.add(new CustomTabEntity(getDayTitle(millis), DateUtil.formatMillis(millis, DateUtil.FORMAT.FOUR)));
        }
        return tabs;
    }

    private static String getDayTitle(long millis) {
        if (DateUtil.isToday(millis)) {
            return "今天";
        }
        if (DateUtil.isTomorrow(millis)) {
            return "明天";
        }
        if (DateUtil.isYesterday(millis)) {
            return "昨天";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
