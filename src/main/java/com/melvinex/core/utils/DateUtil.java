package com.melvinex.core.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static final int MILLIS_PER_DAY = 86400000;
    public static final int MILLIS_PER_HOUR = 3600000;
    public static final int MILLIS_PER_MINUTE = 60000;
    public static final int MILLIS_PER_SECOND = 1000;

    public interface FORMAT {
        public static final String EIGHT = "yyyy年M月d日 HH:mm:ss";
        public static final String FIVE = "yyyy-MM";
        public static final String FOUR = "MM/dd";
        public static final String NINE = "yyyy-MM-dd_HHmmss";
        public static final String ONE = "yyyy-MM-dd";
        public static final String SEVEN = "yyyy.M.d HH:mm";
        public static final String SIX = "M月d日";
        public static final String TEN = "yyyy-MM-dd HH:mm:ss.SSS";
        public static final String THREE = "yyyy年M月";
        public static final String TWO = "yyyyMMdd";
    }

    public static String getWeekDay() {
        Calendar instance = Calendar.getInstance();
        // Field 7 is DAY_OF_WEEK, 1 for Sunday to 7 for Saturday. Subtracting one and mapping
        // Sunday to 7 gives Monday 1 through Sunday 7.
        int i = instance.get(7) - 1;
        if (i == 0) {
            i = 7;
        }
        return "" + i;
    }

    public static int getFirstDayOfWeekValue() {
        return 1;
    }

    public static int diffSeconds(long j, long j2) {
        // Argument order does not matter. The result is truncated, and the int cast wraps for gaps
        // beyond about 68 years.
        return (int) (Math.abs(j2 - j) / 1000);
    }

    public static int diffMinutes(long j, long j2) {
        return (int) (Math.abs(j2 - j) / 60000);
    }

    public static int diffMinutes(Date date, Date date2) {
        if (date == null || date2 == null) {
            return 0;
        }
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        long timeInMillis = instance.getTimeInMillis();
        instance.setTime(date2);
        return diffMinutes(timeInMillis, instance.getTimeInMillis());
    }

    public static int diffDays(long j, long j2) {
        // Both times move to local midnight first, so 23:59 and 00:01 of the next day are one day
        // apart.
        return (int) Math.round(Math.abs(getDayStartMillis(j2) - getDayStartMillis(j)) / 86400000.0);
    }

    public static int diffDays(Date date, Date date2) {
        if (date == null || date2 == null) {
            return 0;
        }
        return diffDays(date.getTime(), date2.getTime());
    }

    public static int diffDaysSigned(long j, long j2) {
        // Positive when j2 falls on a later day than j, negative when earlier.
        return (int) Math.round((getDayStartMillis(j2) - getDayStartMillis(j)) / 86400000.0);
    }

    public static boolean isTomorrow(long j) {
        // Shifts now by a flat 24 hours and then compares calendar days.
        return isSameDay(j, System.currentTimeMillis() + 86400000);
    }

    public static boolean isYesterday(long j) {
        return isSameDay(j, System.currentTimeMillis() - 86400000);
    }

    public static boolean isSameDay(long j, long j2) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTimeInMillis(j2);
        return isSameDay(instance, instance2);
    }

    public static boolean isSameDay(Calendar calendar, Calendar calendar2) {
        if (calendar == null || calendar2 == null) {
            return false;
        }
        int i = calendar.get(1);
        int i2 = calendar2.get(1);
        // Compares YEAR (1) and DAY_OF_YEAR (6), each read in its calendar's own time zone.
        int i3 = calendar.get(6);
        int i4 = calendar2.get(6);
        if (i != i2 || i3 != i4) {
            return false;
        }
        return true;
    }

    public static int compareDays(long j, long j2) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTimeInMillis(j2);
        return compareCalendarDays(instance, instance2);
    }

    public static int compareCalendarDays(Calendar calendar, Calendar calendar2) {
        // A null calendar sorts before any non-null one. Time of day is ignored.
        if (calendar == null && calendar2 == null) {
            return 0;
        }
        if (calendar == null) {
            return -1;
        }
        if (calendar2 == null) {
            return 1;
        }
        int i = calendar.get(1);
        int i2 = calendar.get(2);
        int i3 = calendar.get(5);
        int i4 = calendar2.get(1);
        int i5 = calendar2.get(2);
        int i6 = calendar2.get(5);
        if (i == i4 && i2 == i5 && i3 == i6) {
            return 0;
        }
        if (i > i4) {
            return 1;
        }
        if (i < i4) {
            return -1;
        }
        if (i2 > i5) {
            return 1;
        }
        if (i2 < i5) {
            return -1;
        }
        if (i3 > i6) {
            return 1;
        }
        return -1;
    }

    public static boolean isBeforeDay(long j, long j2) {
        return compareDays(j, j2) < 0;
    }

    public static boolean isSameMonth(long j, long j2) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        Calendar instance2 = Calendar.getInstance();
        instance2.setTimeInMillis(j2);
        return isSameMonth(instance, instance2);
    }

    public static boolean isSameMonth(Calendar calendar, Calendar calendar2) {
        if (calendar == null || calendar2 == null) {
            return false;
        }
        if (calendar.get(1) == calendar2.get(1) && calendar.get(2) == calendar2.get(2)) {
            return true;
        }
        return false;
    }

    public static int compareCalendarMonths(Calendar calendar, Calendar calendar2) {
        if (calendar == null && calendar2 == null) {
            return 0;
        }
        if (calendar == null) {
            return -1;
        }
        if (calendar2 == null) {
            return 1;
        }
        int i = calendar.get(1);
        int i2 = calendar.get(2);
        int i3 = calendar2.get(1);
        int i4 = calendar2.get(2);
        if (i == i3 && i2 == i4) {
            return 0;
        }
        if (i > i3) {
            return 1;
        }
        if (i < i3) {
            return -1;
        }
        if (i2 > i4) {
            return 1;
        }
        return -1;
    }

    public static boolean isAfterTime(long j, int i, int i2) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        int i3 = instance.get(11);
        int i4 = instance.get(12);
        // Strictly after hour:minute with seconds ignored, so 08:30:59 is not after 8, 30.
        if (i3 > i) {
            return true;
        }
        if (i3 == i && i4 > i2) {
            return true;
        }
        return false;
    }

    // Pads single-digit values with a leading zero.
    public static String padMonth(int month) {
        if (String.valueOf(month).length() <= 1) {
            return "0" + month;
        }
        return String.valueOf(month);
    }

    public static String formatDate(Date date, String str) {
        String str2 = "";
        // Returns an empty string on a null date, a blank pattern or a formatting failure.
        if (date != null && !TextUtils.isEmpty(str)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str, Locale.CHINA);
            try {
                str2 = simpleDateFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str2;
    }

    public static Date parseDate(String str, String str2) {
        // The text comes first and the pattern second. Returns null on blank input or a parse
        // failure.
        Date date = null;
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str2, Locale.CHINA);
            try {
                date = simpleDateFormat.parse(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    public static String formatMillis(long j, String str) {
        return formatDate2(new Date(j), str);
    }

    public static String formatDate2(Date date, String str) {
        // Unlike formatDate, a null date or a bad pattern throws here.
        return new SimpleDateFormat(str, Locale.CHINA).format(date);
    }

    public static String getCurrentDateTime() {
        // Uses the default locale, unlike the Locale.CHINA formatters.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String getTodayDate() {
        return getCurrentDate();
    }

    public static int getCurrentHour() {
        return Calendar.getInstance(Locale.CHINESE).get(11);
    }

    public static String getCurrentMonthDay() {
        return new SimpleDateFormat("MM月dd日").format(new Date());
    }

    // Start of the current hour.
    public static long getTodayStartMillis() {
        Calendar instance = Calendar.getInstance(Locale.CHINESE);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return instance.getTimeInMillis();
    }

    public static String getCurrentTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public static String formatDateCompact(long j) {
        return formatMillis2(j, FORMAT.TWO);
    }

    // The same yyyyMMdd text as formatDateCompact.
    public static String formatDate(long j) {
        return formatDateCompact(j);
    }

    public static String formatMonthDay(long j) {
        return formatMillis2(j, FORMAT.FOUR);
    }

    public static String formatRelativeDay(String str) {
        Date parseCompactDate = parseCompactDate(str);
        if (parseCompactDate == null) {
            return "";
        }
        long time = parseCompactDate.getTime();
        if (isToday(time)) {
            return "今天";
        }
        if (isTomorrow(time)) {
            return "明天";
        }
        if (isYesterday(time)) {
            return "昨天";
        }
        return formatMillis2(time, FORMAT.SIX);
    }

    public static Date parseCompactDate(String str) {
        try {
            return new SimpleDateFormat(FORMAT.TWO).parse(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatMillis2(long j, String str) {
        // A zero time or a blank pattern returns the current time as yyyy-MM-dd HH:mm:ss, not the
        // epoch.
        if (TextUtils.isEmpty(str) || j == 0) {
            return getCurrentDateTime();
        }
        try {
            return new SimpleDateFormat(str, Locale.CHINA).format(new Date(j));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatHourLabel(long j) {
        Calendar instance = Calendar.getInstance(Locale.CHINESE);
        instance.setTimeInMillis(j);
        return StringUtil.format("%02d", Integer.valueOf(instance.get(11))) + ":00";
    }

    public static String formatCalendar(Calendar calendar, String str) {
        String str2 = "";
        if (calendar != null && !TextUtils.isEmpty(str)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str, Locale.CHINA);
            try {
                str2 = simpleDateFormat.format(new Date(calendar.getTimeInMillis()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str2;
    }

    public static String convertDateFormat(String str, String str2, String str3) {
        if (TextUtils.isEmpty(str2) || TextUtils.isEmpty(str3) || TextUtils.isEmpty(str)) {
            return "";
        }
        // parseMillis returns 0 on failure, so unparseable text is formatted as the epoch instant,
        // not as an empty string.
        long millis = parseMillis(str, str2);
        try {
            return new SimpleDateFormat(str3, Locale.CHINA).format(new Date(millis));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getDayOfMonth(String str, String str2) {
        if (!StringUtil.isAllNotEmpty(str, str2)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str2, Locale.CHINA);
        try {
            Date parse = simpleDateFormat.parse(str);
            if (parse == null) {
                return "";
            }
            Calendar instance = Calendar.getInstance();
            instance.setTime(parse);
            // DAY_OF_MONTH without padding, such as "5".
            return String.valueOf(instance.get(5));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getDaysSince(long j) {
        // getDaysFromNow ignores direction, so future times count too. Today and one day away both
        // give 0; two days away gives 1.
        int daysFromNow = getDaysFromNow(j) - 1;
        return daysFromNow < 0 ? 0 : daysFromNow;
    }

    public static int getHourOfDay(long j) {
        Calendar instance = Calendar.getInstance(Locale.CHINESE);
        instance.setTimeInMillis(j);
        return instance.get(11);
    }

    public static int getDaysSince(Date date) {
        if (date == null) {
            return 0;
        }
        return getDaysSince(date.getTime());
    }

    public static long parseMillis(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            // 0 is also the failure value, so it cannot be told from the epoch. Only
            // ParseException is caught, so a null pattern throws.
            return 0;
        }
        try {
            return new SimpleDateFormat(str2, Locale.CHINA).parse(str).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getMonthOfYear(long j) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(toMillis(j));
        // MONTH is 0-based, so January gives 1. The input may be in seconds; see toMillis.
        return instance.get(2) + 1;
    }

    public static long getMonthStartMillis(long j) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(toMillis(j));
        // Only the day changes; the input's time of day is kept.
        instance.set(5, 1);
        return instance.getTimeInMillis();
    }

    public static String formatMonthStart(long j, String str) {
        return formatMillis2(getMonthStartMillis(j), str);
    }

    public static long getMonthEndMillis(long j) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(toMillis(j));
        // getActualMaximum gives the real last day, such as 29 for February in a leap year. The
        // time of day is kept.
        instance.set(5, instance.getActualMaximum(5));
        return instance.getTimeInMillis();
    }

    public static String formatMonthEnd(long j, String str) {
        return formatMillis2(getMonthEndMillis(j), str);
    }

    public static long getNextMonthEndMillis(long j) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(toMillis(j));
        // Add the month before setting the day. Setting the day first would take February 10 to
        // February 28 and then to March 28. A lenient month add clamps, so January 31 becomes the
        // end of February before the day is set.
        instance.add(2, 1);
        instance.set(5, instance.getActualMaximum(5));
        return instance.getTimeInMillis();
    }

    public static String formatNextMonthEnd(long j, String str) {
        return formatMillis2(getNextMonthEndMillis(j), str);
    }

    public static long getDayStartMillis(long j) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        // Midnight in the default time zone; fields 11 to 14 are hour, minute, second and
        // millisecond.
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return instance.getTimeInMillis();
    }

    public static long parseDayStartMillis(String str, String str2) {
        // Returns 0 on blank input or any failure, otherwise the parsed day's local midnight.
        if (!StringUtil.isAllNotEmpty(str, str2)) {
            return 0;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str2, Locale.CHINA);
        try {
            Date parse = simpleDateFormat.parse(str);
            if (parse == null) {
                return 0;
            }
            Calendar instance = Calendar.getInstance();
            instance.setTime(parse);
            return getDayStartMillis(instance.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getDaysFromNow(long j) {
        return diffDays(j, System.currentTimeMillis());
    }

    public static int getDaysFromNow(Date date) {
        if (date == null) {
            return 0;
        }
        return getDaysFromNow(date.getTime());
    }

    // Calendar days between the date and today, in either direction; null gives 0.
    public static int getSpanDays(Date date) {
        return getDaysFromNow(date);
    }

    public static String formatWeekDay(int i, String str) {
        String str2;
        // i follows Calendar DAY_OF_WEEK numbering, with 1 for Sunday. Values outside 1 to 7
        // return the prefix alone.
        if (i == 1) {
            str2 = "日";
        } else if (i == 2) {
            str2 = "一";
        } else if (i == 3) {
            str2 = "二";
        } else if (i == 4) {
            str2 = "三";
        } else if (i == 5) {
            str2 = "四";
        } else if (i == 6) {
            str2 = "五";
        } else if (i != 7) {
            str2 = "";
        } else {
            str2 = "六";
        }
        return str + str2;
    }

    public static String getWeekDayName(long j) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        return getWeekDayName(instance);
    }

    public static String formatWeekDay(long j, String str) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        return formatWeekDay(instance.get(7), str);
    }

    public static String getWeekDayName(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        return formatWeekDay(calendar.get(7), "周");
    }

    // Moves back to the start of the week that begins on the given Calendar day-of-week.
    public static Calendar getWeekStart(long j, int i) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        int i2 = instance.get(7);
        int i3 = 1;
        // Only 2 (Monday) and 7 (Saturday) are special; any other value means a Sunday start.
        if (i != 2) {
            i3 = i == 7 ? -i2 : i3 - i2;
        } else {
            i3 = 2 - i2;
        }
        // Keeps the offset in -6..0, so the result never moves forward. Wednesday (4) with a
        // Monday start gives 2 - 4 = -2. Sunday (1) with a Monday start gives 1, which becomes -6.
        // The time of day is not reset.
        if (i3 > 0) {
            i3 += -7;
        } else if (i3 <= -7) {
            i3 += 7;
        }
        instance.add(6, i3);
        return instance;
    }

    public static boolean isBeforeToday(long j) {
        return compareDays(j, System.currentTimeMillis()) < 0;
    }

    public static long getCurrentDayStartMillis() {
        Calendar instance = Calendar.getInstance();
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return instance.getTimeInMillis();
    }

    // True if the time falls on the day after tomorrow.
    public static boolean isBeforeDayAfterTomorrow(long j) {
        // Shifts now by a flat 48 hours and then compares calendar days.
        return isSameDay(j, System.currentTimeMillis() + 172800000);
    }

    public static boolean isToday(long j) {
        return isSameDay(j, System.currentTimeMillis());
    }

    public static boolean isMidnight(long j) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        if (instance.get(11) == 0 && instance.get(12) == 0 && instance.get(13) == 0 && instance.get(14) == 0) {
            return true;
        }
        return false;
    }

    public static boolean isDaytimeNow() {
        int i = Calendar.getInstance().get(11);
        // Daytime is the half-open hour range from 6 to 18, the same as isDaytimeHour.
        if (i < 6 || i >= 18) {
            return false;
        }
        return true;
    }

    public static boolean isDaytime() {
        return isDaytimeNow();
    }

    public static boolean isDaytime(long j) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        return isDaytimeHour(instance.get(11));
    }

    public static boolean isDaytimeHour(int i) {
        return i >= 6 && i < 18;
    }

    // Treats ten-digit values as seconds and converts them to milliseconds.
    public static long getMillis(long j) {
        // The range is 1000000000 inclusive to 10000000000 exclusive, so 1700000000 becomes
        // 1700000000000. Thirteen-digit millisecond values pass through unchanged.
        return (j < 1000000000 || j >= 10000000000L) ? j : j * 1000;
    }

    public static long toMillis2(long j) {
        return getMillis(j);
    }

    // Treats ten-digit values above 1000000000 as seconds and converts them to milliseconds.
    public static long toMillis(long j) {
        // Unlike getMillis, exactly 1000000000 is left as it is.
        if (j <= 1000000000 || j >= 10000000000L) {
            return j;
        }
        return j * 1000;
    }

    public static boolean isBetweenSunriseAndSunset(String str, String str2) {
        long j;
        long j2;
        long j3;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String format = simpleDateFormat.format(Calendar.getInstance().getTime());
        if (!StringUtil.isAllNotEmpty(str, str2, format)) {
            // Missing times count as daytime, and a parse failure below also returns true.
            return true;
        }
        try {
            j = simpleDateFormat.parse(str).getTime();
            j2 = simpleDateFormat.parse(format).getTime();
            // A lenient parse of "24:00" lands on the next day's midnight, so an end of 00:00
            // covers the rest of the day.
            if (str2.equals("00:00")) {
                str2 = "24:00";
            }
            j3 = simpleDateFormat.parse(str2).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
        // All three values are times of day parsed on the same base day. When the end is earlier
        // than the start, the range wraps past midnight and is true from the start onward or
        // before the end. The start is inclusive and the end is exclusive.
        if (j3 < j) {
            if (j2 < j3 || j2 >= j) {
                return true;
            }
            return false;
        } else if (j2 < j || j2 >= j3) {
            return false;
        } else {
            return true;
        }
    }
}
