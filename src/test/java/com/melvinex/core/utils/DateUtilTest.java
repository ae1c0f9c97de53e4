/*
 * Checks DateUtil in the default time zone: day arithmetic, seconds versus milliseconds, month and
 * week boundaries, text formatting and the daytime test. Times come from at(), which builds local
 * epoch milliseconds from date fields. Day differences count calendar dates rather than elapsed
 * hours. The last test repeats them in a zone with a daylight-saving change and restores the
 * default zone afterwards.
 */
package com.melvinex.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilTest {

    /**
     * month is a zero-based Calendar constant. clear() zeroes the seconds and milliseconds, so
     * equal fields always give equal millis.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void dayDifferencesCountCalendarDaysNotHours() {
        long lateEvening = at(2024, Calendar.MARCH, 5, 23, 59);
        long nextMorning = at(2024, Calendar.MARCH, 6, 0, 1);
        // 23:59 to 00:01 is two minutes but crosses a date, so diffDays gives 1. diffDaysSigned
        // with the arguments reversed gives -1.
        assertEquals(1, DateUtil.diffDays(lateEvening, nextMorning));
        assertEquals(-1, DateUtil.diffDaysSigned(nextMorning, lateEvening));
        assertFalse(DateUtil.isSameDay(lateEvening, nextMorning));
        assertTrue(DateUtil.isSameDay(at(2024, Calendar.MARCH, 5, 0, 0), lateEvening));
        assertEquals(0, DateUtil.compareDays(lateEvening, at(2024, Calendar.MARCH, 5, 8, 0)));
    }

    @Test
    public void tenDigitTimestampsAreSeconds() {
        // 1700000000 is a ten-digit seconds value; getMillis and toMillis both multiply it by
        // 1000. toMillis2 leaves the thirteen-digit millisecond value unchanged.
        assertEquals(1700000000000L, DateUtil.getMillis(1700000000L));
        assertEquals(1700000000000L, DateUtil.toMillis(1700000000L));
        assertEquals(1700000000000L, DateUtil.toMillis2(1700000000000L));
        // exactly 1000000000 is seconds for getMillis but left alone by toMillis
        assertEquals(1000000000000L, DateUtil.getMillis(1000000000L));
        assertEquals(1000000000L, DateUtil.toMillis(1000000000L));
        // 500 is far below the seconds range, so getMillis returns it unchanged.
        assertEquals(500L, DateUtil.getMillis(500L));
    }

    @Test
    public void monthEndsAndWeekStarts() {
        Calendar calendar = Calendar.getInstance();
        // From 2024-01-31, the next month end falls on February 29, since 2024 is a leap year. The
        // 2023 case below ends on the 28th.
        calendar.setTimeInMillis(DateUtil.getNextMonthEndMillis(at(2024, Calendar.JANUARY, 31, 10, 0)));
        assertEquals(Calendar.FEBRUARY, calendar.get(Calendar.MONTH));
        assertEquals(29, calendar.get(Calendar.DAY_OF_MONTH));
        calendar.setTimeInMillis(DateUtil.getMonthEndMillis(at(2023, Calendar.FEBRUARY, 10, 10, 0)));
        assertEquals(28, calendar.get(Calendar.DAY_OF_MONTH));
        // a Sunday goes back six days to its Monday, never forward
        Calendar weekStart = DateUtil.getWeekStart(at(2024, Calendar.MARCH, 10, 9, 0), Calendar.MONDAY);
        assertEquals(4, weekStart.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.MONDAY, weekStart.get(Calendar.DAY_OF_WEEK));
    }

    @Test
    public void formattingAndDaytime() {
        assertEquals("20240305", DateUtil.formatDate(at(2024, Calendar.MARCH, 5, 12, 0)));
        assertEquals("03/05", DateUtil.formatMonthDay(at(2024, Calendar.MARCH, 5, 12, 0)));
        // formatWeekDay joins the prefix and the day's name, so Sunday gives "周日". 9 is no weekday
        // constant, so only the prefix "周" comes back.
        assertEquals("周日", DateUtil.formatWeekDay(Calendar.SUNDAY, "周"));
        assertEquals("周", DateUtil.formatWeekDay(9, "周"));
        // formatRelativeDay reads yyyyMMdd text. Today's date gives "今天", and another date gives
        // month and day without leading zeros ("3月5日"). Unparseable text gives "".
        assertEquals("今天", DateUtil.formatRelativeDay(DateUtil.formatDate(System.currentTimeMillis())));
        assertEquals("3月5日", DateUtil.formatRelativeDay("20240305"));
        assertEquals("", DateUtil.formatRelativeDay("not a date"));
        // Hour 6 counts as daytime; hours 5 and 18 do not.
        assertTrue(DateUtil.isDaytimeHour(6));
        assertFalse(DateUtil.isDaytimeHour(18));
        assertFalse(DateUtil.isDaytimeHour(5));
    }

    @Test
    public void dayDifferencesSpanTheSpringForwardDay() {
        TimeZone saved = TimeZone.getDefault();
        // The default zone is global state. The finally block puts it back so later tests keep
        // their own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // 2024-03-10 has only 23 hours there.
            long springForward = at(2024, Calendar.MARCH, 10, 12, 0);
            long nextDay = at(2024, Calendar.MARCH, 11, 12, 0);
            assertEquals(1, DateUtil.diffDays(springForward, nextDay));
            assertEquals(1, DateUtil.diffDaysSigned(springForward, nextDay));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
