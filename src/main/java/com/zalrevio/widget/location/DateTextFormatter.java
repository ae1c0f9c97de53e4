package com.zalrevio.widget.location;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * Lunar date texts of a (Gregorian) calendar day, from the platform's Chinese calendar.
 */
public class DateTextFormatter {

    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};

    /**
     * Lunar month (1-12), leap flag and day (1-30) of the day.
     */
    private static int[] toLunar(Calendar calendar) {
        ChineseCalendar chineseCalendar = new ChineseCalendar();
        chineseCalendar.setTimeInMillis(calendar.getTimeInMillis());
        return new int[]{chineseCalendar.get(ChineseCalendar.MONTH) + 1,
                chineseCalendar.get(ChineseCalendar.IS_LEAP_MONTH),
                chineseCalendar.get(ChineseCalendar.DAY_OF_MONTH)};
    }

    private static String monthText(int month, boolean leap) {
        return (leap ? "闰" : "") + LUNAR_MONTHS[month - 1];
    }

    /**
     * 初一 … 初十, 十一 … 十九, 二十, 廿一 … 廿九, 三十.
     */
    private static String dayText(int day) {
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        return DAY_TENS[day / 10] + DAY_UNITS[day % 10 - 1];
    }

    /**
     * The lunar month and day, e.g. "腊月初八".
     */
    public static String formatLunarDate(Calendar calendar) {
        int[] lunar = toLunar(calendar);
        return monthText(lunar[0], lunar[1] == 1) + dayText(lunar[2]);
    }

    /**
     * The lunar date of the day shown beside the clock; the same text as formatLunarDate.
     */
    public static String getCurrentDayText(Calendar calendar) {
        return formatLunarDate(calendar);
    }

    /**
     * The short text of a calendar cell: the month's name on its first day ("腊月"), otherwise the
     * day ("初八").
     */
    public static String getLunarText(Calendar calendar) {
        int[] lunar = toLunar(calendar);
        return lunar[2] == 1 ? monthText(lunar[0], lunar[1] == 1) : dayText(lunar[2]);
    }
}
