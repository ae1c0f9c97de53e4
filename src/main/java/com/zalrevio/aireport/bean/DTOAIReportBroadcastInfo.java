package com.zalrevio.aireport.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * A broadcast offered in the report's bottom sheet: choosing it plays the report of that scene.
 */
public class DTOAIReportBroadcastInfo extends DTOBaseModel {

    private String scenesType;
    private String subScenesType;
    private String scenesTitle;
    private String fullTxt;
    private String bgImage;
    private long hourlyTime;

    public String getScenesType() {
        return scenesType;
    }

    public String getSubScenesType() {
        return subScenesType;
    }

    public String getScenesTitle() {
        return scenesTitle;
    }

    public String getFullTxt() {
        return fullTxt;
    }

    public String getBgImage() {
        return bgImage;
    }

    /**
     * The hour the broadcast is about, epoch seconds; 0 for none.
     */
    public long getHourlyTime() {
        return hourlyTime;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(scenesType);
    }
}
