package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * What the nearby-place answers share: the area of the asked point, the places in reach (or the
 * nationwide hot places when none is near, then defaultData is true) and the reach as the list
 * title shows it ("附近100km").
 */
public abstract class DTONearbyPois<T> extends DTOBaseModel {
    private DTOAreaInfo areaInfo;
    private List<T> list;
    private boolean defaultData;
    private String searchRadiusTitle;

    public DTOAreaInfo getAreaInfo() {
        return areaInfo;
    }

    public List<T> getList() {
        return list;
    }

    public boolean isDefaultData() {
        return defaultData;
    }

    public String getSearchRadiusTitle() {
        return searchRadiusTitle;
    }

    @Override
    public boolean isAvailable() {
        return list != null;
    }

    /**
     * The bubble of a flower or red-leaf place: its state line and the best viewing time.
     */
    public static class DTOPlacePop extends DTOBaseModel {
        private String content;
        private String bestInfoDesc;

        public String getContent() {
            return content;
        }

        public String getBestInfoDesc() {
            return bestInfoDesc;
        }
    }
}
