/*
 * One tide point: a time text, a height in metres and, for high or low water, an event name; it is
 * available only when the time text is set.
 */
package com.zalrevio.module.member.fish.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * 某一时刻的潮高；满潮、干潮事件带名称
 */
public class DTOTidalEvent extends DTOBaseModel {

    /** 时间，如 "08:00" */
    private String timeTxt;
    /** 潮高（米） */
    private float value;
    /** 事件名称，如“满潮”“干潮” */
    private String typeName;

    public String getTimeTxt() {
        return timeTxt;
    }

    public float getValue() {
        return value;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public boolean isAvailable() {
        // typeName may be empty on an available point; TideEventView then shows "--" in its place.
        return StringUtil.isNotEmpty(timeTxt);
    }
}
