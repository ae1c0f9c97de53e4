package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * The area a widget answer belongs to, keyed by the real net area id the request sent.
 */
public class DTOWidgetAreaInfo extends DTOBaseModel {

    private int areaId;
    private int areaType;
    private String areaName;

    public int getAreaId() {
        return areaId;
    }

    public int getAreaType() {
        return areaType;
    }

    public String getAreaName() {
        return areaName;
    }
}
