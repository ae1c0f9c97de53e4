package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;

import java.util.List;

/**
 * Server answer: the bubble information the weather map shows for a tapped point: the area, a
 * summary, the layer's value at each frame time (point content) and, for rain, the minute
 * rainfall.
 */
public class DTOBubbleInfo extends DTOBaseModel {
    private DTOAreaInfo areaInfo;
    private String summary;
    private List<DTOPointContent> pointContent;
    private DTOPrecipitation minuteRain;

    public DTOAreaInfo getAreaInfo() {
        return areaInfo;
    }

    public String getSummary() {
        return summary;
    }

    public List<DTOPointContent> getPointContent() {
        return pointContent;
    }

    public DTOPrecipitation getMinuteRain() {
        return minuteRain;
    }

    /**
     * The value text of the layer at one time (epoch seconds).
     */
    public static class DTOPointContent extends DTOBaseModel {
        private long timestamp;
        private String content;

        public long getTimestamp() {
            return timestamp;
        }

        public String getContent() {
            return content;
        }
    }
}
