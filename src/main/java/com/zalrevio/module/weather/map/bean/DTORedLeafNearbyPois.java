package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Server answer: the red-leaf places near a point, with the bubble of the nearest. redLeafId is
 * the place the request asked about (set by the app).
 */
public class DTORedLeafNearbyPois extends DTONearbyPois<DTORedLeafNearbyPois.NearbyPois> {
    private DTOPlacePop pop;
    private transient String redLeafId;

    public DTOPlacePop getPop() {
        return pop;
    }

    public String getRedLeafId() {
        return redLeafId;
    }

    public void setRedLeafId(String redLeafId) {
        this.redLeafId = redLeafId;
    }

    /**
     * One place of the list: the place, its leaf state and its distance text.
     */
    public static class NearbyPois extends DTOBaseModel {
        private PoiInfo poi;
        private String stateDesc;
        private String distance;

        public PoiInfo getPoi() {
            return poi;
        }

        public String getStateDesc() {
            return stateDesc;
        }

        public String getDistance() {
            return distance;
        }
    }

    public static class PoiInfo extends DTOBaseModel {
        private int id;
        private String name;
        private double lat;
        private double lng;
        private String showAreaName;

        public int getId() {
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

        public String getShowAreaName() {
            return showAreaName;
        }

        @Override
        public boolean isAvailable() {
            return id > 0;
        }
    }
}
