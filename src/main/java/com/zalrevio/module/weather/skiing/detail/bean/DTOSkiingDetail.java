package com.zalrevio.module.weather.skiing.detail.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.module.weather.redleaf.detail.bean.DTORedLeafDetail;

import java.util.List;

/**
 * Server answer: a ski resort's detail page data: the resort, its weather now, the next hours and
 * the 15-day forecast with the skiing level of each day, and a tip. Times are epoch seconds.
 */
public class DTOSkiingDetail extends DTOBaseModel {
    private long serverTime;
    private DTOSkiInfo skiInfo;
    private DTORealtimeWeather realtimeWeather;
    private List<DTOHourlyWeather> hourlyWeather;
    private DTODailyWeather dailyWeather;
    private String tips;

    public long getServerTime() {
        return serverTime;
    }

    public DTOSkiInfo getSkiInfo() {
        return skiInfo;
    }

    public DTORealtimeWeather getRealtimeWeather() {
        return realtimeWeather;
    }

    public List<DTOHourlyWeather> getHourlyWeather() {
        return hourlyWeather;
    }

    public DTODailyWeather getDailyWeather() {
        return dailyWeather;
    }

    public String getTips() {
        return tips;
    }

    /**
     * The position in the hourly list of the hour that began one hour before the server time (the
     * hour list opens there); 0 when no hour is that early. Example: hours at 08:00, 09:00, 10:00
     * and a server time of 10:20 give 1 (09:00).
     */
    public int getOneHourBeforeNowTime() {
        if (!CollectionUtil.isAllNotEmpty(hourlyWeather)) {
            return 0;
        }
        long oneHourBefore = serverTime - 3600;
        int position = 0;
        for (int i = 0; i < hourlyWeather.size(); i++) {
            DTOHourlyWeather hour = hourlyWeather.get(i);
            if (hour != null && hour.getTime() <= oneHourBefore) {
                position = i;
            }
        }
        return position;
    }

    @Override
    public boolean isAvailable() {
        return skiInfo != null;
    }

    /**
     * The resort: name, address, description, its runs (slipway), how to get there, its
     * coordinates, today's skiing level (1 not suitable to 4 very suitable, else out of season or
     * not open) with its text, and the snow quality level (1 to 4, 0 unknown).
     */
    public static class DTOSkiInfo extends DTOBaseModel {
        private String name;
        private String address;
        private String desc;
        private String slipway;
        private String trafficDrive;
        private String trafficPub;
        private double lat;
        private double lng;
        private int skiLevel;
        private String skiLevelDescDisplay;
        private int snowLevel;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getDesc() {
            return desc;
        }

        public String getSlipway() {
            return slipway;
        }

        public String getTrafficDrive() {
            return trafficDrive;
        }

        public String getTrafficPub() {
            return trafficPub;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public int getSkiLevel() {
            return skiLevel;
        }

        public String getSkiLevelDescDisplay() {
            return skiLevelDescDisplay;
        }

        public int getSnowLevel() {
            return snowLevel;
        }
    }

    /**
     * The weather at the resort now, as the page shows it ("晴 -8°", "西北风3级").
     */
    public static class DTORealtimeWeather extends DTOBaseModel {
        private String weaTempDisplay;
        private String windDisplay;

        public String getWeaTempDisplay() {
            return weaTempDisplay;
        }

        public String getWindDisplay() {
            return windDisplay;
        }
    }

    /**
     * One hour: its start (epoch seconds), weather code and temperature.
     */
    public static class DTOHourlyWeather extends DTOBaseModel {
        private long time;
        private int weatherCode;
        private int temp;

        public long getTime() {
            return time;
        }

        public int getWeatherCode() {
            return weatherCode;
        }

        public int getTemp() {
            return temp;
        }
    }

    /**
     * The 15-day block: its title, the days (starting with yesterday when hasYesterday is true).
     */
    public static class DTODailyWeather extends DTOBaseModel {
        private String title;
        private boolean hasYesterday;
        private List<DTODailyItem> list;

        public String getTitle() {
            return title;
        }

        public boolean isHasYesterday() {
            return hasYesterday;
        }

        public List<DTODailyItem> getList() {
            return list;
        }
    }

    /**
     * One day: the red-leaf page's day shape plus the day's skiing level (0 when the resort has
     * none that day) and its text.
     */
    public static class DTODailyItem extends DTORedLeafDetail.DTODailyWeather {
        private int skiLevel;
        private String skiLevelDesc;

        public int getSkiLevel() {
            return skiLevel;
        }

        public String getSkiLevelDesc() {
            return skiLevelDesc;
        }
    }
}
