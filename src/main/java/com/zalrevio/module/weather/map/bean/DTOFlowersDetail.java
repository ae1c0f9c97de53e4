package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.module.weather.redleaf.detail.bean.DTORedLeafDetail;

import java.util.List;

/**
 * Server answer: a flower place's detail page data: the place, its bloom forecast, the period the
 * page heads the bloom card with (timeDisplay) and the place's daily forecast. serverTime is in
 * epoch seconds.
 */
public class DTOFlowersDetail extends DTOBaseModel {
    private long serverTime;
    private String timeDisplay;
    private DTOPoiInfo poiInfo;
    private List<DTODailyWeather> dailyWeather;

    public long getServerTime() {
        return serverTime;
    }

    public String getTimeDisplay() {
        return timeDisplay;
    }

    public DTOPoiInfo getPoiInfo() {
        return poiInfo;
    }

    public List<DTODailyWeather> getDailyWeather() {
        return dailyWeather;
    }

    @Override
    public boolean isAvailable() {
        return poiInfo != null;
    }

    /**
     * The place: names, ticket, address, description, what is around, how to get there, its trees
     * and coordinates, and its bloom forecast.
     */
    public static class DTOPoiInfo extends DTOBaseModel {
        private String name;
        private String showAreaName;
        private String address;
        private String desc;
        private String ticketInfo;
        private String surroundings;
        private String trafficDrive;
        private String trafficPub;
        private String treeNumber;
        private List<String> treeType;
        private double lat;
        private double lng;
        private DTOForecastInfo forecast;

        public String getName() {
            return name;
        }

        public String getShowAreaName() {
            return showAreaName;
        }

        public String getAddress() {
            return address;
        }

        public String getDesc() {
            return desc;
        }

        public String getTicketInfo() {
            return ticketInfo;
        }

        public String getSurroundings() {
            return surroundings;
        }

        public String getTrafficDrive() {
            return trafficDrive;
        }

        public String getTrafficPub() {
            return trafficPub;
        }

        public String getTreeNumber() {
            return treeNumber;
        }

        public List<String> getTreeType() {
            return treeType;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public DTOForecastInfo getForecast() {
            return forecast;
        }
    }

    /**
     * One forecast day of the place, the same day shape as the red-leaf page's.
     */
    public static class DTODailyWeather extends DTORedLeafDetail.DTODailyWeather {
    }
}
