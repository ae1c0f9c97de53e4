/*
 * Static date and time helpers built on Calendar and SimpleDateFormat in the default time zone:
 * comparing instants by calendar day or month, counting whole days or minutes between them,
 * finding day, week and month boundaries, and formatting or parsing text with fixed patterns. Day
 * counting goes through getDayStartMillis, so diffDays and its callers getDaysFromNow,
 * getDaysSince and getSpanDays count midnights crossed rather than elapsed 24-hour spans. Each
 * formatter or parser builds a fresh SimpleDateFormat per call, and several catch their exceptions
 * and return an empty string, null or 0 on bad input, while formatMillis2 falls back to the
 * current date-time. getMonthOfYear and the month-boundary helpers first pass their argument
 * through toMillis, so second-based timestamps are accepted.
 */
package com.melvinex.core.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * Fixed-length units for converting millisecond differences; a day is taken as exactly 24
     * hours, whereas the calendar-day helpers rely on getDayStartMillis.
     */
    public static final int MILLIS_PER_DAY = 86400000;
    public static final int MILLIS_PER_HOUR = 3600000;
    public static final int MILLIS_PER_MINUTE = 60000;
    public static final int MILLIS_PER_SECOND = 1000;

    /**
     * Pattern strings for SimpleDateFormat; TWO, the compact yyyyMMdd form, is the one
     * parseCompactDate and formatDateCompact depend on, and FOUR and SIX give month-day labels.
     */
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
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK is 1 for Sunday to 7 for Saturday. Subtracting one and mapping
        // Sunday to 7 gives Monday 1 through Sunday 7.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekDay == 0) {
            weekDay = 7;
        }
        return "" + weekDay;
    }

    public static int getFirstDayOfWeekValue() {
        // 1 is the value of Calendar.SUNDAY, so passing this to getWeekStart selects a
        // Sunday-start week.
        return 1;
    }

    public static int diffSeconds(long startMillis, long endMillis) {
        // Absolute difference truncated toward zero, e.g. 150000 ms gives 150; spans above
        // Integer.MAX_VALUE seconds, about 68 years, overflow the int cast.
        return (int) (Math.abs(endMillis - startMillis) / MILLIS_PER_SECOND);
    }

    public static int diffMinutes(long startMillis, long endMillis) {
        // Same truncation in minutes, e.g. 150000 ms gives 2, and the argument order does not
        // matter.
        return (int) (Math.abs(endMillis - startMillis) / MILLIS_PER_MINUTE);
    }

    public static int diffMinutes(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            return 0;
        }
        // Reading the millis back through a Calendar gives the same values as getTime; either date
        // being null gives 0.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        long startMillis = calendar.getTimeInMillis();
        calendar.setTime(endDate);
        return diffMinutes(startMillis, calendar.getTimeInMillis());
    }

    public static int diffDays(long startMillis, long endMillis) {
        // Both instants move to their local midnight before subtracting, and rounding the day
        // fraction absorbs 23- or 25-hour days around daylight-saving changes. So 23:00 on one day
        // and 01:00 the next give 1 although only two hours apart, and the result is unsigned.
        return (int) Math.round(Math.abs(getDayStartMillis(endMillis) - getDayStartMillis(startMillis)) / (double) MILLIS_PER_DAY);
    }

    public static int diffDays(Date startDate, Date endDate) {
        // Null on either side gives 0, the same answer as two times on one day.
        if (startDate == null || endDate == null) {
            return 0;
        }
        return diffDays(startDate.getTime(), endDate.getTime());
    }

    public static int diffDaysSigned(long startMillis, long endMillis) {
        // Positive when endMillis falls on a later day than startMillis, negative when earlier.
        return (int) Math.round((getDayStartMillis(endMillis) - getDayStartMillis(startMillis)) / (double) MILLIS_PER_DAY);
    }

    public static boolean isTomorrow(long millis) {
        return isSameDay(millis, System.currentTimeMillis() + MILLIS_PER_DAY);
    }

    public static boolean isYesterday(long millis) {
        return isSameDay(millis, System.currentTimeMillis() - MILLIS_PER_DAY);
    }

    public static boolean isSameDay(long millis, long otherMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTimeInMillis(otherMillis);
        return isSameDay(calendar, otherCalendar);
    }

    public static boolean isSameDay(Calendar calendar, Calendar otherCalendar) {
        // Null on either side gives false, including both null.
        if (calendar == null || otherCalendar == null) {
            return false;
        }
        int year = calendar.get(Calendar.YEAR);
        int otherYear = otherCalendar.get(Calendar.YEAR);
        // Compares YEAR and DAY_OF_YEAR, each read in its calendar's own time zone.
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int otherDayOfYear = otherCalendar.get(Calendar.DAY_OF_YEAR);
        if (year != otherYear || dayOfYear != otherDayOfYear) {
            return false;
        }
        return true;
    }

    /**
     * Returns -1, 0 or 1 by calendar date alone in the default time zone, so two times on the same
     * day compare as 0 whatever their hours.
     */
    public static int compareDays(long millis, long otherMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTimeInMillis(otherMillis);
        return compareCalendarDays(calendar, otherCalendar);
    }

    public static int compareCalendarDays(Calendar calendar, Calendar otherCalendar) {
        // A null calendar sorts before any non-null one, and two nulls are equal.
        if (calendar == null && otherCalendar == null) {
            return 0;
        }
        if (calendar == null) {
            return -1;
        }
        if (otherCalendar == null) {
            return 1;
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int otherYear = otherCalendar.get(Calendar.YEAR);
        int otherMonth = otherCalendar.get(Calendar.MONTH);
        int otherDay = otherCalendar.get(Calendar.DAY_OF_MONTH);
        if (year == otherYear && month == otherMonth && day == otherDay) {
            return 0;
        }
        // After the equality check, year, then month, then day decide the order; reaching the
        // final return means only the day differs and this one is smaller.
        if (year > otherYear) {
            return 1;
        }
        if (year < otherYear) {
            return -1;
        }
        if (month > otherMonth) {
            return 1;
        }
        if (month < otherMonth) {
            return -1;
        }
        if (day > otherDay) {
            return 1;
        }
        return -1;
    }

    public static boolean isBeforeDay(long millis, long otherMillis) {
        // Strictly earlier calendar day; two times on the same day give false.
        return compareDays(millis, otherMillis) < 0;
    }

    public static boolean isSameMonth(long millis, long otherMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTimeInMillis(otherMillis);
        return isSameMonth(calendar, otherCalendar);
    }

    public static boolean isSameMonth(Calendar calendar, Calendar otherCalendar) {
        // Null on either side gives false; the year must match as well as the month.
        if (calendar == null || otherCalendar == null) {
            return false;
        }
        if (calendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == otherCalendar.get(Calendar.MONTH)) {
            return true;
        }
        return false;
    }

    public static int compareCalendarMonths(Calendar calendar, Calendar otherCalendar) {
        // Same null ordering as compareCalendarDays, with the day of month ignored.
        if (calendar == null && otherCalendar == null) {
            return 0;
        }
        if (calendar == null) {
            return -1;
        }
        if (otherCalendar == null) {
            return 1;
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int otherYear = otherCalendar.get(Calendar.YEAR);
        int otherMonth = otherCalendar.get(Calendar.MONTH);
        if (year == otherYear && month == otherMonth) {
            return 0;
        }
        if (year > otherYear) {
            return 1;
        }
        if (year < otherYear) {
            return -1;
        }
        if (month > otherMonth) {
            return 1;
        }
        return -1;
    }

    public static boolean isAfterTime(long millis, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minuteOfHour = calendar.get(Calendar.MINUTE);
        // Strictly later than hour:minute with seconds ignored: at 14:30:45 with (14, 30) the
        // result is false, at 14:31 it is true.
        if (hourOfDay > hour) {
            return true;
        }
        if (hourOfDay == hour && minuteOfHour > minute) {
            return true;
        }
        return false;
    }

    // Pads single-digit values with a leading zero.
    public static String padMonth(int month) {
        // The length of the decimal text decides padding, e.g. 3 gives "03" and 12 gives "12".
        if (String.valueOf(month).length() <= 1) {
            return "0" + month;
        }
        return String.valueOf(month);
    }

    public static String formatDate(Date date, String pattern) {
        String result = "";
        // A null date or empty pattern returns an empty string without formatting; exceptions from
        // a pattern SimpleDateFormat rejects are caught and also leave the empty string.
        if (date != null && !TextUtils.isEmpty(pattern)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
            try {
                result = simpleDateFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Date parseDate(String text, String pattern) {
        Date date = null;
        // Empty text or pattern, or text that fails to parse, leaves the result null.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(pattern)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
            try {
                date = simpleDateFormat.parse(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    public static String formatMillis(long millis, String pattern) {
        return formatDate2(new Date(millis), pattern);
    }

    public static String formatDate2(Date date, String pattern) {
        // No null or empty checks and no catch here, unlike formatDate, so bad input propagates as
        // an exception.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String getCurrentDateTime() {
        // Uses the default locale, unlike the Locale.CHINA formatters; formatMillis2 returns this
        // text as its fallback.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String getTodayDate() {
        return getCurrentDate();
    }

    public static int getCurrentHour() {
        // The locale argument does not change the time zone, so the hour is read in the default
        // zone.
        return Calendar.getInstance(Locale.CHINESE).get(Calendar.HOUR_OF_DAY);
    }

    public static String getCurrentMonthDay() {
        return new SimpleDateFormat("MM月dd日").format(new Date());
    }

    // Start of the current hour.
    public static long getCurrentHourStartMillis() {
        Calendar calendar = Calendar.getInstance(Locale.CHINESE);
        // Clearing only minute, second and millisecond keeps the current hour, e.g. 14:37:12.500
        // becomes 14:00:00.000.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String getCurrentTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public static String formatDateCompact(long millis) {
        return formatMillis2(millis, FORMAT.TWO);
    }

    // The same yyyyMMdd text as formatDateCompact.
    public static String formatDate(long millis) {
        return formatDateCompact(millis);
    }

    public static String formatMonthDay(long millis) {
        return formatMillis2(millis, FORMAT.FOUR);
    }

    public static String formatRelativeDay(String compactDate) {
        // Text that does not parse as yyyyMMdd yields an empty string; otherwise the fixed label
        // for isToday, isTomorrow or isYesterday is chosen in that order, and any other day falls
        // back to the FORMAT.SIX month-day form.
        Date date = parseCompactDate(compactDate);
        if (date == null) {
            return "";
        }
        long time = date.getTime();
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

    public static Date parseCompactDate(String text) {
        try {
            // Any exception during parsing is printed and turned into null, so callers must check
            // the result.
            return new SimpleDateFormat(FORMAT.TWO).parse(text);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatMillis2(long millis, String pattern) {
        // An empty pattern or millis of exactly 0 returns the current time as yyyy-MM-dd HH:mm:ss,
        // not the epoch; a pattern SimpleDateFormat rejects returns an empty string.
        if (TextUtils.isEmpty(pattern) || millis == 0) {
            return getCurrentDateTime();
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatHourLabel(long millis) {
        Calendar calendar = Calendar.getInstance(Locale.CHINESE);
        calendar.setTimeInMillis(millis);
        // Only the hour of day is used; the minute text is always the literal 00.
        return StringUtil.format("%02d", Integer.valueOf(calendar.get(Calendar.HOUR_OF_DAY))) + ":00";
    }

    public static String formatCalendar(Calendar calendar, String pattern) {
        String result = "";
        // The calendar's own time zone is not applied: its instant is formatted by a new
        // SimpleDateFormat in the default zone. A null calendar or empty pattern gives an empty
        // string.
        if (calendar != null && !TextUtils.isEmpty(pattern)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
            try {
                result = simpleDateFormat.format(new Date(calendar.getTimeInMillis()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String convertDateFormat(String text, String fromPattern, String toPattern) {
        if (TextUtils.isEmpty(fromPattern) || TextUtils.isEmpty(toPattern) || TextUtils.isEmpty(text)) {
            return "";
        }
        // parseMillis returns 0 for text it cannot parse, so such text is formatted as the instant
        // 0; only ParseException is caught there, so a malformed fromPattern still throws.
        long millis = parseMillis(text, fromPattern);
        try {
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(new Date(millis));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getDayOfMonth(String text, String pattern) {
        // When StringUtil.isAllNotEmpty rejects the inputs or parsing fails, the result is an
        // empty string; otherwise the day has no zero padding, e.g. a day of 05 gives "5".
        if (!StringUtil.isAllNotEmpty(text, pattern)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            Date date = simpleDateFormat.parse(text);
            if (date == null) {
                return "";
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getDaysSince(long millis) {
        // Subtracts one from the unsigned calendar-day distance and floors at 0: today and
        // yesterday both give 0, three days ago gives 2, and a future date counts the same way as
        // a past one.
        int daysFromNow = getDaysFromNow(millis) - 1;
        return daysFromNow < 0 ? 0 : daysFromNow;
    }

    public static int getHourOfDay(long millis) {
        Calendar calendar = Calendar.getInstance(Locale.CHINESE);
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getDaysSince(Date date) {
        if (date == null) {
            return 0;
        }
        return getDaysSince(date.getTime());
    }

    public static long parseMillis(String text, String pattern) {
        // Empty text gives 0; only ParseException is caught, so a null or malformed pattern still
        // throws.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getMonthOfYear(long millis) {
        Calendar calendar = Calendar.getInstance();
        // toMillis first turns a ten-digit seconds value into milliseconds; MONTH is zero-based,
        // hence the + 1, e.g. March gives 3.
        calendar.setTimeInMillis(toMillis(millis));
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static long getMonthStartMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(toMillis(millis));
        // Only the day changes, so the result keeps the input's time of day rather than midnight.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    public static String formatMonthStart(long millis, String pattern) {
        return formatMillis2(getMonthStartMillis(millis), pattern);
    }

    public static long getMonthEndMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(toMillis(millis));
        // getActualMaximum gives the real length of that month, e.g. 29 for February in a leap
        // year; the time of day is kept as in getMonthStartMillis.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTimeInMillis();
    }

    public static String formatMonthEnd(long millis, String pattern) {
        return formatMillis2(getMonthEndMillis(millis), pattern);
    }

    public static long getNextMonthEndMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(toMillis(millis));
        // The month is added before the last day is picked: from day 31, add clamps to the next
        // month's last valid day, and the following set makes it the last day from any starting
        // day, e.g. day 15 too.
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTimeInMillis();
    }

    public static String formatNextMonthEnd(long millis, String pattern) {
        return formatMillis2(getNextMonthEndMillis(millis), pattern);
    }

    public static long getDayStartMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Midnight in the default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long parseDayStartMillis(String text, String pattern) {
        // 0 signals rejected input or any failure, the same sentinel parseMillis uses.
        if (!StringUtil.isAllNotEmpty(text, pattern)) {
            return 0;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            Date date = simpleDateFormat.parse(text);
            if (date == null) {
                return 0;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // The parsed date is moved to local midnight, so a pattern with a time part still
            // yields the day start.
            return getDayStartMillis(calendar.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getDaysFromNow(long millis) {
        // diffDays is unsigned, so a past and a future date at the same distance give the same
        // count.
        return diffDays(millis, System.currentTimeMillis());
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

    public static String formatWeekDay(int dayOfWeek, String prefix) {
        String dayName;
        // dayOfWeek follows Calendar DAY_OF_WEEK numbering, with 1 for Sunday. Values outside 1 to 7
        // return the prefix alone.
        if (dayOfWeek == Calendar.SUNDAY) {
            dayName = "日";
        } else if (dayOfWeek == Calendar.MONDAY) {
            dayName = "一";
        } else if (dayOfWeek == Calendar.TUESDAY) {
            dayName = "二";
        } else if (dayOfWeek == Calendar.WEDNESDAY) {
            dayName = "三";
        } else if (dayOfWeek == Calendar.THURSDAY) {
            dayName = "四";
        } else if (dayOfWeek == Calendar.FRIDAY) {
            dayName = "五";
        } else if (dayOfWeek != Calendar.SATURDAY) {
            dayName = "";
        } else {
            dayName = "六";
        }
        // A null prefix is concatenated as the text "null".
        return prefix + dayName;
    }

    public static String getWeekDayName(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return getWeekDayName(calendar);
    }

    public static String formatWeekDay(long millis, String prefix) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return formatWeekDay(calendar.get(Calendar.DAY_OF_WEEK), prefix);
    }

    public static String getWeekDayName(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        // A null calendar gives an empty string, not the prefix.
        return formatWeekDay(calendar.get(Calendar.DAY_OF_WEEK), "周");
    }

    // Moves back to the start of the week that begins on the given Calendar day-of-week.
    public static Calendar getWeekStart(long millis, int firstDayOfWeek) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int offset = 1;
        // Only MONDAY and SATURDAY are special; any other value means a Sunday start.
        if (firstDayOfWeek != Calendar.MONDAY) {
            // offset counts days back to the week start and is brought into -6..0 below. Saturday
            // start: Saturday (7) gives -7, which becomes 0, and Friday (6) gives -6. Sunday
            // start: 1 - dayOfWeek, 0 on Sunday and -6 on Saturday.
            offset = firstDayOfWeek == Calendar.SATURDAY ? -dayOfWeek : offset - dayOfWeek;
        } else {
            // Monday start: Monday (2) gives 0, and Sunday (1) gives 1, which the next step turns
            // into -6.
            offset = 2 - dayOfWeek;
        }
        // Normalising to -6..0 keeps the move inside the current week and never forward.
        if (offset > 0) {
            offset += -7;
        } else if (offset <= -7) {
            offset += 7;
        }
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        // Only the date moves; the time of day from millis is kept, so callers wanting midnight
        // must clear it.
        return calendar;
    }

    public static boolean isBeforeToday(long millis) {
        // Strictly earlier calendar day than today; any time today gives false.
        return compareDays(millis, System.currentTimeMillis()) < 0;
    }

    public static long getCurrentDayStartMillis() {
        // Same result as getDayStartMillis of the current time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // True if the time falls on the day after tomorrow.
    public static boolean isDayAfterTomorrow(long millis) {
        // 172800000 equals 2 * MILLIS_PER_DAY.
        return isSameDay(millis, System.currentTimeMillis() + 172800000);
    }

    public static boolean isToday(long millis) {
        return isSameDay(millis, System.currentTimeMillis());
    }

    public static boolean isMidnight(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // True only for exactly 00:00:00.000 in the default time zone.
        if (calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0 && calendar.get(Calendar.MILLISECOND) == 0) {
            return true;
        }
        return false;
    }

    public static boolean isDaytimeNow() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Daytime is hours 6 through 17, matching isDaytimeHour: 06:00 counts, 18:00 does not.
        if (hour < 6 || hour >= 18) {
            return false;
        }
        return true;
    }

    public static boolean isDaytime() {
        return isDaytimeNow();
    }

    public static boolean isDaytime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return isDaytimeHour(calendar.get(Calendar.HOUR_OF_DAY));
    }

    public static boolean isDaytimeHour(int hour) {
        return hour >= 6 && hour < 18;
    }

    // Treats ten-digit values as seconds and converts them to milliseconds.
    public static long getMillis(long millis) {
        // Values below the range and 13-digit millisecond values pass through unchanged, while
        // e.g. 1500000000 becomes 1500000000000.
        return (millis < 1000000000 || millis >= 10000000000L) ? millis : millis * MILLIS_PER_SECOND;
    }

    public static long toMillis2(long millis) {
        return getMillis(millis);
    }

    // Treats ten-digit values above 1000000000 as seconds and converts them to milliseconds.
    public static long toMillis(long millis) {
        // Unlike getMillis, exactly 1000000000 is returned unchanged here.
        if (millis <= 1000000000 || millis >= 10000000000L) {
            return millis;
        }
        return millis * MILLIS_PER_SECOND;
    }

    public static boolean isBetweenSunriseAndSunset(String sunrise, String sunset) {
        long startMillis;
        long nowMillis;
        long endMillis;
        // All three times are parsed with the same HH:mm pattern, so they land on one reference
        // day and compare by time of day alone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String now = simpleDateFormat.format(Calendar.getInstance().getTime());
        // Missing input is treated as daytime and returns true, as does a ParseException below.
        if (!StringUtil.isAllNotEmpty(sunrise, sunset, now)) {
            return true;
        }
        try {
            startMillis = simpleDateFormat.parse(sunrise).getTime();
            nowMillis = simpleDateFormat.parse(now).getTime();
            // A 00:00 sunset becomes 24:00, which the lenient default parser rolls to the next
            // day's midnight, so the window ends after every other time of day.
            if (sunset.equals("00:00")) {
                sunset = "24:00";
            }
            endMillis = simpleDateFormat.parse(sunset).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
        // A sunset earlier than sunrise means the window wraps past midnight, so now must be
        // before sunset or at or after sunrise. Otherwise the window includes its start and
        // excludes its end, e.g. sunrise 06:10, sunset 18:40 and now 19:00 give false.
        if (endMillis < startMillis) {
            if (nowMillis < endMillis || nowMillis >= startMillis) {
                return true;
            }
            return false;
        } else if (nowMillis < startMillis || nowMillis >= endMillis) {
            return false;
        } else {
            return true;
        }
    }
}
