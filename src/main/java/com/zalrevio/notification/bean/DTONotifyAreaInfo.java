/*
 * Carries one area record for notifications: an id, a display name and a type, readable and
 * writable through getters and setters, and judged usable by isAvailable.
 */
package com.zalrevio.notification.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

public class DTONotifyAreaInfo extends DTOBaseModel {
    /**
     * 城市id
     */
    private int areaId;
    /**
     * 城市名称
     */
    private String areaName;
    /**
     * 城市类型
     */
    private int areaType;

    public DTONotifyAreaInfo(int areaId, String areaName, int areaType) {
        this.areaId = areaId;
        this.areaName = areaName;
        this.areaType = areaType;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getAreaType() {
        return areaType;
    }

    @Override
    public boolean isAvailable() {
        // Requires a non-empty name and an id and a type above zero; for example an area with id
        // 101 and type 0 is rejected, as are the int defaults of 0.
        return StringUtil.isNotEmpty(areaName) && areaId > 0 && areaType > 0;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }
}
