package com.zalrevio.module.weather.lifeindex.dto;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * One life index of an area for a day (/tq-go/api/weather/lifeServiceDetail), with the days it can
 * be shown for.
 */
public class DTOLifeIndexItemModel extends DTOBaseModel {

    private DTOLifeIndexDetail detail;
    private List<DateItem> dateList;

    public DTOLifeIndexDetail getDetail() {
        return detail;
    }

    public List<DateItem> getDateList() {
        return dateList;
    }

    @Override
    public boolean isAvailable() {
        return DTOBaseModel.isValidate(detail);
    }

    /**
     * A day the index can be shown for: its date (yyyyMMdd) and, when the server names it, its
     * title (e.g. "今天").
     */
    public static class DateItem extends DTOBaseModel {

        private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

        private String date;
        private String timeTxt;

        /**
         * yyyyMMdd.
         */
        public String getFormatDate() {
            return date;
        }

        /**
         * The server's title, else "今天", "明天" or the weekday.
         */
        public String getTimeTxt() {
            if (!TextUtils.isEmpty(timeTxt)) {
                return timeTxt;
            }
            Date day = DateUtil.parseCompactDate(date);
            if (day == null) {
                return "";
            }
            if (DateUtil.isToday(day.getTime())) {
                return "今天";
            }
            if (DateUtil.isTomorrow(day.getTime())) {
                return "明天";
            }
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTime(day);
            return WEEK_NAMES[calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1];
        }

        /**
         * MM/dd.
         */
        public String getSimpleFormatDate() {
            Date day = DateUtil.parseCompactDate(date);
            return day == null ? "" : DateUtil.formatMillis(day.getTime(), "MM/dd");
        }

        @Override
        public boolean isAvailable() {
            return !TextUtils.isEmpty(date) && DateUtil.parseCompactDate(date) != null;
        }
    }
}
