/*
 * Holds the daily scene's data as read from the broadcast answer: an optional title, a list of
 * days and a background. It counts as usable when the list has at least one entry, and
 * DailyWeatherView skips null entries.
 */
package com.zalrevio.smartvoice.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.homepage.bganim.home.DTOHomeBg;

import java.util.List;

/**
 * The "daily" scene of a broadcast: the next three days.
 */
public class DTODailyWeather extends DTOBaseModel {

    private String title;
    private List<DailyWeather> dailyWeather;
    private DTOHomeBg background;

    public String getTitle() {
        return title;
    }

    public List<DailyWeather> getDailyWeather() {
        return dailyWeather;
    }

    public DTOHomeBg getBackground() {
        return background;
    }

    @Override
    public boolean isAvailable() {
        // A missing title does not make the scene unusable, because the view falls back to a
        // default title.
        return CollectionUtil.isNotEmpty(dailyWeather);
    }

    /**
     * One day: its name (今天, 明天 ...), weather and temperatures.
     */
    public static class DailyWeather extends DTOBaseModel {

        private String dayName;
        private String weather;
        private String weatherCode;
        /**
         * DailyWeatherView shows the pair as night~day in ℃, so nightTemp 18 and dayTemp 26 give
         * "18~26℃".
         */
        private int dayTemp;
        private int nightTemp;

        public String getDayName() {
            return dayName;
        }

        public String getWeather() {
            return weather;
        }

        public String getWeatherCode() {
            return weatherCode;
        }

        public int getDayTemp() {
            return dayTemp;
        }

        public int getNightTemp() {
            return nightTemp;
        }
    }
}
