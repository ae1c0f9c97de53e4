package com.zalrevio.smartvoice.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * A scene of a spoken broadcast: its type, and where it starts in the voice track (milliseconds).
 */
public class DTOBaseVoicePlayEntity extends DTOBaseModel {

    protected String scenesType;
    protected long startTime;

    public String getScenesType() {
        return scenesType;
    }

    public long getStartTime() {
        return startTime;
    }
}
