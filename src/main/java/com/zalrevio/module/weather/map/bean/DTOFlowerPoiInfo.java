package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * A flower place of a nearby list (sakura or oilseed rape): where it is, how far, its bloom state
 * and best date. distance is the display text ("12km").
 */
public class DTOFlowerPoiInfo extends DTOBaseModel {
    private int id;
    private String name;
    private double lat;
    private double lng;
    private String showAreaName;
    private String distance;
    private String stateDesc;
    private String bestDate;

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

    public String getDistance() {
        return distance;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public String getBestDate() {
        return bestDate;
    }

    @Override
    public boolean isAvailable() {
        return id > 0;
    }
}
