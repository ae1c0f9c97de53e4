package com.zalrevio.smartvoice.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * A scene of a spoken broadcast: it starts startTime milliseconds into the voice track.
 */
public class DTOBaseVoicePlayEntity extends DTOBaseModel {

    protected long startTime;

    public long getStartTime() {
        return startTime;
    }
}
