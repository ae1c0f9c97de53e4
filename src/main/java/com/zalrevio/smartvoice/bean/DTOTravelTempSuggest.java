package com.zalrevio.smartvoice.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;

/**
 * A travel suggestion scene about the temp of the next hours: the title, a description, the
 * hourly values for the trend curve and the weather map.
 */
public class DTOTravelTempSuggest extends DTOBaseModel {

    private String scenesTitle;
    private String description;
    private List<Integer> hourTemp;
    private DTOTravelMapInfo mapInfo;

    public String getScenesTitle() {
        return scenesTitle;
    }

    public String getDescription() {
        return description;
    }

    public List<Integer> getHourTemp() {
        return hourTemp;
    }

    public DTOTravelMapInfo getMapInfo() {
        return mapInfo;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(hourTemp);
    }
}
