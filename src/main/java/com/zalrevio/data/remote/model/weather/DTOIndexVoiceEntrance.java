package com.zalrevio.data.remote.model.weather;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * The voice broadcast entrance of the header: whether it speaks of tomorrow, the precipitation
 * kind it announces ("1" rain, "2" snow, other) and its title.
 */
public class DTOIndexVoiceEntrance extends DTOBaseModel {
    private String rainType;
    private boolean isTomorrow;
    private String voicePlayTitle;

    public String getRainType() {
        return rainType;
    }

    public boolean isTomorrow() {
        return isTomorrow;
    }

    public String getVoicePlayTitle() {
        return voicePlayTitle;
    }
}
