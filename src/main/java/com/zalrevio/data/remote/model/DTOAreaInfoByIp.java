package com.zalrevio.data.remote.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * The area the server resolves from the request's IP address (shown on the assist IP page).
 */
public class DTOAreaInfoByIp extends DTOBaseModel {

    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(areaId);
    }
}
