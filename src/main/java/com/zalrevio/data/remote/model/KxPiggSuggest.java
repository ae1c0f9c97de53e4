package com.zalrevio.data.remote.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Suggestions that come with the real-time weather.
 */
public class KxPiggSuggest extends DTOBaseModel {

    /**
     * The dressing suggestion; levelType is one of the TravelSuggestView.HotLevel strings.
     */
    public static class DressInfo extends DTOBaseModel {
        private String levelType;

        public String getLevelType() {
            return levelType;
        }
    }
}
