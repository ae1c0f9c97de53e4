package com.zalrevio.data.remote.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * The server's recognition of a weather photo: the weather it sees, its confidence in percent,
 * whether the picture was refused and whether the user may pick the weather himself.
 */
public class DTOAiPhotoFeedbackRecogResult extends DTOBaseModel {
    private String weather;
    private int confidence;
    private boolean illegal;
    private boolean canSelect;

    public String getWeather() {
        return weather;
    }

    public int getConfidence() {
        return confidence;
    }

    public boolean isIllegal() {
        return illegal;
    }

    public boolean isCanSelect() {
        return canSelect;
    }
}
