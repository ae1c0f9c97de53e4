package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * A weather warning in force, placed on the map at its area. alertCode names its type and level
 * (the marker icon is chosen by it); publishTime is in epoch seconds.
 */
public class DTOMapWarning extends DTOBaseModel {
    private String id;
    private String alertCode;
    private String title;
    private String content;
    private String areaName;
    private double lat;
    private double lon;
    private long publishTime;
    private int mapShowLevel;

    public String getId() {
        return id;
    }

    public String getAlertCode() {
        return alertCode;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAreaName() {
        return areaName;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public int getMapShowLevel() {
        return mapShowLevel;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(title);
    }
}
