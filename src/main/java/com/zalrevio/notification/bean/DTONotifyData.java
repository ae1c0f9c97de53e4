package com.zalrevio.notification.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * What the resident notification bar shows for the default city (/tq-go/api/notifyBar/indexV2):
 * the area, the current weather, today's weather and the items below them (warnings not yet
 * shown, each with a button). dataTimeMillis is local: when the answer arrived, the start of its
 * 15 minute cache validity.
 */
public class DTONotifyData extends DTOBaseModel {

    private DTONotifyAreaInfo areaInfo;
    private DTONotifyRealTime realTime;
    private DTONotifyTodayWeather today;
    private List<DTONotifyItemInfo> itemList;
    private long dataTimeMillis;

    public DTONotifyAreaInfo getAreaInfo() {
        return areaInfo;
    }

    public DTONotifyRealTime getRealTime() {
        return realTime;
    }

    public DTONotifyTodayWeather getToday() {
        return today;
    }

    public List<DTONotifyItemInfo> getItemList() {
        return itemList;
    }

    public long getDataTimeMillis() {
        return dataTimeMillis;
    }

    public void setDataTimeMillis(long dataTimeMillis) {
        this.dataTimeMillis = dataTimeMillis;
    }

    /**
     * The bar needs its area and the current weather; today's weather and the items are optional.
     */
    @Override
    public boolean isAvailable() {
        return isValidate(areaInfo) && isValidate(realTime);
    }
}
