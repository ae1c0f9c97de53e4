/*
 * Models the starry-sky forecast answer: tonight's conditions, a summary, hourly and daily index
 * lists, guide entries, a light-pollution entrance, a national map and a click configuration. The
 * root is available only through tonight, which needs a level name. Each nested type with its own
 * rule checks one key field. StarryViewModel publishes the root only when it passes, and the
 * adapters and StarryHelper read its parts.
 */
package com.zalrevio.module.member.starry.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.data.remote.model.DTOClickConfig;

import java.util.List;

/**
 * 星空预报（/tq-go/api/weather/starrySky）
 */
public class DTOStarry extends DTOBaseModel {

    private DTOTonight tonight;
    private String summary;
    private List<DTOHourly> hourlyList;
    private List<DTODaily> dailyList;
    private List<DTOGuideInfoItem> guideInfo;
    private DTOLightPollution lightPollutionEntrance;
    /** 全国观星地图 */
    private String nationalMap;
    private DTOClickConfig clickEvent;

    public DTOTonight getTonight() {
        return tonight;
    }

    public String getSummary() {
        return summary;
    }

    public List<DTOHourly> getHourlyList() {
        return hourlyList;
    }

    public List<DTODaily> getDailyList() {
        return dailyList;
    }

    public List<DTOGuideInfoItem> getGuideInfo() {
        return guideInfo;
    }

    public DTOLightPollution getLightPollutionEntrance() {
        return lightPollutionEntrance;
    }

    public String getNationalMap() {
        return nationalMap;
    }

    public DTOClickConfig getClickEvent() {
        return clickEvent;
    }

    @Override
    public boolean isAvailable() {
        // The lists and the light-pollution block are not checked here, so an available response
        // may still carry null parts that callers must guard.
        return isValidate(tonight);
    }

    /**
     * 今晚观星条件
     */
    public static class DTOTonight extends DTOBaseModel {

        private int score;
        private String levelName;
        private String levelTips;
        /**
         * A color string that StarryHelper.getTextColor parses; it falls back to white when empty.
         */
        private String levelTipsColor;
        private String moonImage;
        private String moonName;

        public int getScore() {
            return score;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getLevelTips() {
            return levelTips;
        }

        public String getLevelTipsColor() {
            return levelTipsColor;
        }

        public String getMoonImage() {
            return moonImage;
        }

        public String getMoonName() {
            return moonName;
        }

        @Override
        public boolean isAvailable() {
            return StringUtil.isNotEmpty(levelName);
        }
    }

    /**
     * 逐小时观星指数
     */
    public static class DTOHourly extends DTOBaseModel {

        private String time;
        /**
         * Marks the current hour; HourlyAdapter shows "现在" for it in bold.
         */
        private boolean nowTime;
        private int score;
        private String levelName;

        public String getTime() {
            return time;
        }

        public boolean isNowTime() {
            return nowTime;
        }

        public int getScore() {
            return score;
        }

        public String getLevelName() {
            return levelName;
        }

        @Override
        public boolean isAvailable() {
            // An hour without a time label is unavailable; the nowTime flag alone does not make it
            // usable.
            return StringUtil.isNotEmpty(time);
        }
    }

    /**
     * 逐日观星指数
     */
    public static class DTODaily extends DTOBaseModel {

        private String date;
        private String week;
        private int score;
        private String levelName;
        private String desc;

        public String getDate() {
            return date;
        }

        public String getWeek() {
            return week;
        }

        public int getScore() {
            return score;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getDesc() {
            return desc;
        }

        @Override
        public boolean isAvailable() {
            // Availability rests on date alone, not on week, score or level.
            return StringUtil.isNotEmpty(date);
        }
    }

    /**
     * 光污染入口
     */
    public static class DTOLightPollution extends DTOBaseModel {

        private String url;
        /** 光污染等级（1~9） */
        private int pollutionLevel;
        private String influence;

        public String getUrl() {
            return url;
        }

        public int getPollutionLevel() {
            return pollutionLevel;
        }

        public String getInfluence() {
            return influence;
        }

        @Override
        public boolean isAvailable() {
            // Without a url the entrance is unavailable, even when a level and influence text are
            // present.
            return StringUtil.isNotEmpty(url);
        }
    }
}
