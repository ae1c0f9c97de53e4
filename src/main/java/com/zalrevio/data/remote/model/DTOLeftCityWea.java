/*
 * City weather shown in the top-left corner: an area id and type, a night flag, a weather icon and
 * a whole temperature. getAreaId builds a key from the network id by adding a prefix for town
 * areas and another for located cities. The object is available only when the id, icon and
 * temperature are all present.
 */
package com.zalrevio.data.remote.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.google.gson.annotations.SerializedName;

/**
 * 描述 左上角城市天气信息
 */
public class DTOLeftCityWea extends DTOBaseModel {
    @SerializedName("area_id")
    private String netAreaId;
    @SerializedName("area_type")
    private int netAreaType;
    /**
     * This field is public and has no accessor, and isLocation is likewise set only through
     * setLocation.
     */
    @SerializedName("is_night")
    public boolean isNight;
    private String weatherIcon;
    private String wholeTemp;
    private boolean isLocation;

    /**
     * The town prefix is added first and the location prefix second. For example, netAreaId "101"
     * with town type and isLocation true gives "L_T_101", and a plain city gives "101".
     */
    public String getAreaId() {
        String areaId = this.netAreaId;
        // Area types other than DBMenuArea.AREA_TYPE_TOWN get no "T_" prefix.
        if (netAreaType == DBMenuArea.AREA_TYPE_TOWN) {
            areaId = "T_" + areaId;
        }

        if (isLocation) {
            areaId = "L_" + areaId;
        }

        return areaId;
    }

    public String getNetAreaId() {
        return netAreaId;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public String getWholeTemp() {
        return wholeTemp;
    }

    @Override
    public boolean isAvailable() {
        // netAreaType and the flags are not checked, so a type left at 0 still passes.
        return StringUtil.isNotEmpty(netAreaId)
                && StringUtil.isNotEmpty(weatherIcon) && StringUtil.isNotEmpty(wholeTemp);
    }

    public void setLocation(boolean location) {
        isLocation = location;
    }

    public void setNetAreaId(String netAreaId) {
        this.netAreaId = netAreaId;
    }

    public void setNetAreaType(int netAreaType) {
        this.netAreaType = netAreaType;
    }

    public void setWeatherIcon(String weatherIconCode) {
        this.weatherIcon = weatherIconCode;
    }

    public void setWholeTemp(String wholeTemp) {
        this.wholeTemp = wholeTemp;
    }

    @Override
    public String toString() {
        // Leaves out isNight and isLocation, so two objects that differ only in those fields print
        // the same.
        return "DTOLeftCityWea{" +
                "netAreaId='" + netAreaId + '\'' +
                ", netAreaType=" + netAreaType +
                ", weatherIcon='" + weatherIcon + '\'' +
                ", wholeTemp='" + wholeTemp + '\'' +
                '}';
    }
}
