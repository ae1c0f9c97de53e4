package com.zalrevio.module.weather.fortydaysnew.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * The chosen month day by day: a title sentence (e.g. "本月共12天降水") and each day's high and low
 * temperature and precipitation.
 */
public class DTOMonthRainTempInfo extends DTOBaseModel {

    private String rainTempCountTips;
    private List<DTOPoint> points;

    public String getRainTempCountTips() {
        return rainTempCountTips;
    }

    public List<DTOPoint> getPoints() {
        return points;
    }

    @Override
    public boolean isAvailable() {
        return points != null && !points.isEmpty();
    }

    /**
     * One day: its start in epoch seconds, high and low temperature, precipitation (mm) and
     * weather.
     */
    public static class DTOPoint extends DTOBaseModel {

        private long time;
        private int high;
        private int low;
        private float rain;
        private String weather;

        public long getTimeMillis() {
            return time * 1000L;
        }

        public int getHigh() {
            return high;
        }

        public int getLow() {
            return low;
        }

        public float getRain() {
            return rain;
        }

        public String getWeather() {
            return weather;
        }

        @Override
        public boolean isAvailable() {
            return time > 0;
        }
    }
}
