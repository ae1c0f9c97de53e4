package com.zalrevio.module.weather.map.bean;

import com.amap.api.maps.model.LatLng;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;

/**
 * Server answer: all places of a seasonal kind (flowers, red leaves) that the map marks, with the
 * provinces they lie in. serverTime is in epoch seconds.
 */
public class DTOCommonAllPois extends DTOBaseModel {
    private long serverTime;
    private List<DTOPoiInfo> list;
    private List<DTOProvince> provinceList;

    public long getServerTime() {
        return serverTime;
    }

    public List<DTOPoiInfo> getList() {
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
     * One marked place. state is the season stage the marker shows (for red leaves 0 green, 1
     * colouring, 2 best, 3 falling, 4 ended); mapShowLevel the smallest zoom scale (1 to 3) at
     * which the place is drawn.
     */
    public static class DTOPoiInfo extends DTOBaseModel {
        private String id;
        private String name;
        private double lat;
        private double lng;
        private int state;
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

        public int getState() {
            return state;
        }

        public int getMapShowLevel() {
            return mapShowLevel;
        }
    }
}
