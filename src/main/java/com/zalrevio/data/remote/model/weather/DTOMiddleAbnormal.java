package com.zalrevio.data.remote.model.weather;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * A notice of unusual weather in the coming days; jumpDate (yyyyMMdd) is the day the 15-day page
 * opens at.
 */
public class DTOMiddleAbnormal extends DTOBaseModel {
    private String abnormalType;
    private String content;
    private String jumpDate;

    public String getAbnormalType() {
        return abnormalType;
    }

    public String getContent() {
        return content;
    }

    public String getJumpDate() {
        return jumpDate;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(content);
    }
}
