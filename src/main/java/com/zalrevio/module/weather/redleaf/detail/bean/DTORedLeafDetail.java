/*
 * Carries the detail of one red-leaf viewing spot, held in nested holders: place data in
 * DTOPoiInfo, leaf-season dates and state in DTOLeafInfo, a list of daily forecasts in
 * DTODailyWeather, and a server timestamp. The detail views in this package each take the whole
 * object and read the part they show through getPoiInfo or getDailyWeather. Most getters return
 * fields as stored, but a few derive values. Tree types are joined into one string, forecast times
 * are scaled by 1000, the server time goes through DateUtil.toMillis, and a leaf state maps to a
 * marker drawable.
 */
package com.zalrevio.module.weather.redleaf.detail.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.module.weather.map.bean.DTOBestViewInfo;

import java.util.List;

/**
 * Every isAvailable override here, top level and nested, returns true, so availability never
 * depends on which fields the payload filled in.
 */
public class DTORedLeafDetail extends DTOBaseModel {

    private DTOPoiInfo        poiInfo;
    private DTOLeafInfo       leafInfo;
    private List<DTODailyWeather> dailyWeather;
    /**
     * Raw value from the payload; getServerTime passes it through DateUtil.toMillis rather than
     * returning it as stored.
     */
    private long        serverTime;

    public static class DTOPoiInfo extends DTOBaseModel {
        private int   id;
        private String name;
        private String address;
        private String desc;
        private int   cityId;
        private float lng;
        private float lat;
        private String          icon;
        private String          showAreaName;
        /**
         * Kept as a list but exposed only as one joined string by getTreeType; there is no list
         * getter.
         */
        private List<String>    treeType;
        private String          trafficDrive;
        private String          trafficPub;
        private DTOBestViewInfo bestViewInfo;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getDesc() {
            return desc;
        }

        public int getCityId() {
            return cityId;
        }

        public float getLng() {
            return lng;
        }

        public float getLat() {
            return lat;
        }

        public String getIcon() {
            return icon;
        }

        public String getShowAreaName() {
            return showAreaName;
        }

        /**
         * Joins the non-empty entries with the 、 separator and then cuts the one trailing
         * separator, so ["maple", "", "ginkgo"] gives "maple、ginkgo". A list that fails
         * CollectionUtil.isAllNotEmpty, or one whose entries are all empty, gives "" rather than
         * null, and the plant view relies on this to decide whether to show at all.
         */
        public String getTreeType() {
            if (CollectionUtil.isAllNotEmpty(treeType)) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String s : treeType) {
                    if (StringUtil.isNotEmpty(s)) {
                        stringBuilder.append(s + "、");
                    }
                }
                if (StringUtil.isNotEmpty(stringBuilder)) {
                    // The separator is a single char, so dropping the last char removes exactly
                    // the trailing 、.
                    return stringBuilder.substring(0, stringBuilder.length() - 1);
                }
            }
            return "";
        }

        public String getTrafficDrive() {
            return trafficDrive;
        }

        public String getTrafficPub() {
            return trafficPub;
        }

        public DTOBestViewInfo getBestViewInfo() {
            return bestViewInfo;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setLng(float lng) {
            this.lng = lng;
        }

        public void setLat(float lat) {
            this.lat = lat;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setShowAreaName(String showAreaName) {
            this.showAreaName = showAreaName;
        }

        public void setTreeType(List<String> treeType) {
            this.treeType = treeType;
        }

        public void setTrafficDrive(String trafficDrive) {
            this.trafficDrive = trafficDrive;
        }

        public void setTrafficPub(String trafficPub) {
            this.trafficPub = trafficPub;
        }

        public void setBestViewInfo(DTOBestViewInfo bestViewInfo) {
            this.bestViewInfo = bestViewInfo;
        }

        @Override
        public boolean isAvailable() {
            return true;
        }
    }

    public static class DTOLeafInfo extends DTOBaseModel {
        /**
         * Season dates are kept as the strings the payload sends; nothing here parses them.
         */
        private String bestDate;
        private String leafFallDate;
        private String coloringDate;
        /**
         * Leaf stage code; getRedLeafRes maps it to a marker icon.
         */
        private int    state;
        private String stateDesc;

        public String getBestDate() {
            return bestDate;
        }

        public String getLeafFallDate() {
            return leafFallDate;
        }

        public String getColoringDate() {
            return coloringDate;
        }

        public int getState() {
            return state;
        }

        public String getStateDesc() {
            return stateDesc;
        }

        /**
         * The map marker icon of a leaf state: 1 colouring, 2 best, 3 falling, 4 ended; any other
         * state, 0 included, is still green.
         */
        public static int getRedLeafRes(int state) {
            switch (state) {
                case 1:
                    return R.drawable.ic_weather_map_leaf_color;
                case 2:
                    return R.drawable.ic_weather_map_leaf_best;
                case 3:
                    return R.drawable.ic_weather_map_leaf_fall;
                case 4:
                    return R.drawable.ic_weather_map_leaf_end;
                default:
                    return R.drawable.ic_weather_map_leaf_green;
            }
        }

        public void setBestDate(String bestDate) {
            this.bestDate = bestDate;
        }

        public void setLeafFallDate(String leafFallDate) {
            this.leafFallDate = leafFallDate;
        }

        public void setColoringDate(String coloringDate) {
            this.coloringDate = coloringDate;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setStateDesc(String stateDesc) {
            this.stateDesc = stateDesc;
        }

        @Override
        public boolean isAvailable() {
            return true;
        }
    }

    public static class DTODailyWeather extends DTOBaseModel {
        private String timeTxt;
        /**
         * getTimeMillions multiplies this by 1000, so it is held in seconds.
         */
        private long   time;
        private int    dayTemp;
        private int    nightTemp;
        private int    dayWeatherCode;
        private int    nightWeatherCode;
        private String wholeTemp;
        private String wholeWea;
        private boolean isNight;

        public String getTimeTxt() {
            return timeTxt;
        }

        public long getTime() {
            return time;
        }

        /**
         * Multiplies in long arithmetic, so there is no int overflow; for example, 86400 becomes
         * 86400000.
         */
        public long getTimeMillions() {
            return time * 1000;
        }

        public int getDayTemp() {
            return dayTemp;
        }

        public int getNightTemp() {
            return nightTemp;
        }

        public int getDayWeatherCode() {
            return dayWeatherCode;
        }

        public int getNightWeatherCode() {
            return nightWeatherCode;
        }

        @Override
        public boolean isAvailable() {
            return true;
        }
    }

    public DTOPoiInfo getPoiInfo() {
        return poiInfo;
    }

    public String getPoiName() {
        // Falls back to "" when poiInfo does not pass DTOBaseModel.isValidate, so an absent place
        // block never yields null here; a null name inside a valid block is still returned as is.
        return isValidate(poiInfo) ? poiInfo.name : "";
    }

    public DTOLeafInfo getLeafInfo() {
        return leafInfo;
    }

    /**
     * RedLeafDetailWeatherView checks this list with CollectionUtil.isAllNotEmpty before iterating
     * it.
     */
    public List<DTODailyWeather> getDailyWeather() {
        return dailyWeather;
    }

    public long getServerTime() {
        return DateUtil.toMillis(serverTime);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
