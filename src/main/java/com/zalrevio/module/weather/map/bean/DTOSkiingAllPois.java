package com.zalrevio.module.weather.map.bean;

import com.amap.api.maps.model.LatLng;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.R;

import java.util.List;

/**
 * Server answer: all ski resorts the map marks, with the provinces they lie in. serverTime is in
 * epoch seconds.
 */
public class DTOSkiingAllPois extends DTOBaseModel {
    private long serverTime;
    private List<DTOSkiingAllPoi> list;
    private List<DTOProvince> provinceList;

    public long getServerTime() {
        return serverTime;
    }

    public List<DTOSkiingAllPoi> getList() {
        return list;
    }

    public List<DTOProvince> getProvinceList() {
        return provinceList;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isAllNotEmpty(list);
    }

    /**
     * One resort. skiLevel is how suitable skiing is today: 1 not suitable, 2 less suitable, 3
     * suitable, 4 very suitable, anything else out of season or not open.
     */
    public static class DTOSkiingAllPoi extends DTOBaseModel {
        private String id;
        private String name;
        private double lat;
        private double lng;
        private int skiLevel;
        private int mapShowLevel;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public LatLng getLatLng() {
            return new LatLng(lat, lng);
        }

        public int getSkiLevel() {
            return skiLevel;
        }

        public int getMapShowLevel() {
            return mapShowLevel;
        }

        /**
         * The marker icon of the resort's level.
         */
        public int getIconRes() {
            switch (skiLevel) {
                case 1:
                    return R.drawable.ic_weather_map_skiing_not_suitable;
                case 2:
                    return R.drawable.ic_weather_map_skiing_less_suitable;
                case 3:
                    return R.drawable.ic_weather_map_skiing_suitable;
                case 4:
                    return R.drawable.ic_weather_map_skiing_very_suitable;
                default:
                    return R.drawable.ic_weather_map_skiing_end_not_open;
            }
        }
    }
}
