package com.zalrevio.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zalrevio.widget.location.DateTextFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * The lunar texts of the widgets and calendars: a month's name on its first day, the day after.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTextFormatterTest {

    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, dayOfMonth, 12, 0, 0);
        return calendar;
    }

    @Test
    public void lunarTextsOfKnownDays() {
        // 2024-02-10 is the first day of the lunar year, 2024-02-17 its eighth day
        assertEquals("正月", DateTextFormatter.getLunarText(day(2024, 2, 10)));
        assertEquals("初八", DateTextFormatter.getLunarText(day(2024, 2, 17)));
        assertEquals("正月初八", DateTextFormatter.formatLunarDate(day(2024, 2, 17)));
        // 2023-03-22 opens the leap second month of that year; 2024-01-18 is the eighth of the twelfth
        assertEquals("闰二月", DateTextFormatter.getLunarText(day(2023, 3, 22)));
        assertEquals("腊月初八", DateTextFormatter.getCurrentDayText(day(2024, 1, 18)));
    }
}
