package com.zalrevio.smartvoice.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * A travel suggestion scene about rain or snow of the next two hours.
 */
public class DTOTravelRainSuggest extends DTOBaseModel {

    private String scenesTitle;
    private DTOMinuteRain minuteRain;
    private DTOTravelMapInfo mapInfo;

    public String getScenesTitle() {
        return scenesTitle;
    }

    public DTOMinuteRain getMinuteRain() {
        return minuteRain;
    }

    public DTOTravelMapInfo getMapInfo() {
        return mapInfo;
    }

    @Override
    public boolean isAvailable() {
        return DTOBaseModel.isValidate(minuteRain);
    }

    /**
     * The rainfall of each point of the next two hours; effect 1 is snow, 2 rain.
     */
    public static class DTOMinuteRain extends DTOBaseModel {

        private String description;
        private int effect;
        private List<Float> rainfall;

        public String getDescription() {
            return description;
        }

        public int getEffect() {
            return effect;
        }

        public List<Float> getRainfall() {
            return rainfall;
        }

        @Override
        public boolean isAvailable() {
            return rainfall != null && rainfall.size() > 1;
        }
    }
}
