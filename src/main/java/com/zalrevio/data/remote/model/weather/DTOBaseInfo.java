package com.zalrevio.data.remote.model.weather;

import com.google.gson.annotations.SerializedName;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * The area the server answered for (for a located city it may differ from the one asked for),
 * the server time in seconds and whether it is night there.
 */
public class DTOBaseInfo extends DTOBaseModel {
    @SerializedName("area_id")
    private String netAreaId;
    @SerializedName("area_type")
    private int netAreaType;
    @SerializedName("area_name")
    private String areaName;
    @SerializedName("server_time")
    private long serverTime;
    @SerializedName("is_night")
    private boolean isNight;

    public String getNetAreaId() {
        return netAreaId;
    }

    public int getNetAreaType() {
        return netAreaType;
    }

    public String getAreaName() {
        return areaName;
    }

    public long getServerTime() {
        return serverTime;
    }

    public boolean isNight() {
        return isNight;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(netAreaId);
    }
}
