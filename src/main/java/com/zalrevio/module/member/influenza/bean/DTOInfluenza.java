/*
 * Models the influenza forecast answer: today's level, map images with daily and hourly forecast
 * lists, a weekly monitoring summary with indicators and data sources, and common questions. Only
 * the today block decides whether the root is available. The forecast, the summary and the
 * question list are never checked and may be null, so callers must check them. DTOForecastItem
 * rows feed DailyHourAdapter and DTOItem rows feed WeekInfoAdapter.
 */
package com.zalrevio.module.member.influenza.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

import java.util.List;

/**
 * 流感预报（/tq-go/api/flu/index）
 */
public class DTOInfluenza extends DTOBaseModel {

    private DTOTodayInfo todayInfo;
    private DTOForecast forecast;
    private DTOWeekSummaryInfo weekSummaryInfo;
    private List<DTOCommonQuestions> commonQuestions;

    public DTOTodayInfo getTodayInfo() {
        return todayInfo;
    }

    public DTOForecast getForecast() {
        return forecast;
    }

    public DTOWeekSummaryInfo getWeekSummaryInfo() {
        return weekSummaryInfo;
    }

    public List<DTOCommonQuestions> getCommonQuestions() {
        return commonQuestions;
    }

    @Override
    public boolean isAvailable() {
        // Availability rests on todayInfo alone, so a response that has forecasts but no usable
        // today block is unavailable as a whole.
        return isValidate(todayInfo);
    }

    /**
     * 今日流感等级
     */
    public static class DTOTodayInfo extends DTOBaseModel {

        /** 等级：1 少发，2 较易发，3 易发，4 极易发 */
        private int level;
        private String levelName;
        private String summary;

        public int getLevel() {
            return level;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getSummary() {
            return summary;
        }

        @Override
        public boolean isAvailable() {
            // A positive level or a non-empty name is enough. Level 0 with an empty levelName
            // fails, while level 0 with a name present passes.
            return level > 0 || StringUtil.isNotEmpty(levelName);
        }
    }

    /**
     * 流感地图与逐日、逐小时预报
     */
    public static class DTOForecast extends DTOBaseModel {

        private String todayImg;
        private String tomorrowImg;
        /**
         * Both lists hold the same item type, so DailyHourAdapter can bind either one.
         */
        private List<DTOForecastItem> dailyList;
        private List<DTOForecastItem> hourlyList;

        public String getTodayImg() {
            return todayImg;
        }

        public String getTomorrowImg() {
            return tomorrowImg;
        }

        public List<DTOForecastItem> getDailyList() {
            return dailyList;
        }

        public List<DTOForecastItem> getHourlyList() {
            return hourlyList;
        }
    }

    /**
     * 一天或一小时的流感等级
     */
    public static class DTOForecastItem extends DTOBaseModel {

        /** 时间文案，如“今天”“14:00” */
        private String time;
        /**
         * Uses the same 1 to 4 scale as DTOTodayInfo. InfluenzaLevelIcon turns it into a drawable,
         * and any other value, such as 0 when the field is absent, maps to a_null.
         */
        private int level;
        private String levelName;

        public String getTime() {
            return time;
        }

        public int getLevel() {
            return level;
        }

        public String getLevelName() {
            return levelName;
        }
    }

    /**
     * 一周流感监测概况
     */
    public static class DTOWeekSummaryInfo extends DTOBaseModel {

        private String dataUpdateTime;
        /**
         * These are the rows for WeekInfoAdapter; dataUpdateTime stays a plain string and is not
         * parsed here.
         */
        private List<DTOItem> itemList;
        private List<DTODataSourceFrom> dataSourceFromList;

        public String getDataUpdateTime() {
            return dataUpdateTime;
        }

        public List<DTOItem> getItemList() {
            return itemList;
        }

        public List<DTODataSourceFrom> getDataSourceFromList() {
            return dataSourceFromList;
        }
    }

    /**
     * 监测指标，如流感样病例占比
     */
    public static class DTOItem extends DTOBaseModel {

        private String title;
        private String value;
        private String desc;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * 数据来源
     */
    public static class DTODataSourceFrom extends DTOBaseModel {

        private String typeText;
        private String content;
        private String website;

        public String getTypeText() {
            return typeText;
        }

        public String getContent() {
            return content;
        }

        public String getWebsite() {
            return website;
        }

        @Override
        public boolean isAvailable() {
            // A source without content counts as unavailable even when typeText or website is set.
            return StringUtil.isNotEmpty(content);
        }
    }

    /**
     * 常见问题
     */
    public static class DTOCommonQuestions extends DTOBaseModel {

        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
