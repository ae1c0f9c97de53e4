package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

import java.util.List;

/**
 * Answer of the travel advice request for the 4x2 advice widget: the area's current weather and
 * the advice to show beside the picture. The time stamp is local, set when the widget caches it.
 */
public class DTOWidgetTravelAdvice extends DTOBaseModel {

    private DTOWidgetWeatherInfo realtimeWeather;
    private List<DTOTravelAdvice> travelAdvice;
    private long timeStamp;

    public DTOWidgetWeatherInfo getRealtimeWeather() {
        return realtimeWeather;
    }

    public List<DTOTravelAdvice> getTravelAdvice() {
        return travelAdvice;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * The widget draws an answer whose real-time weather is usable; the advice itself may be
     * missing and then shows dashes.
     */
    @Override
    public boolean isAvailable() {
        return isValidate(realtimeWeather);
    }

    /**
     * One piece of advice: a short title and its text.
     */
    public static class DTOTravelAdvice extends DTOBaseModel {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        @Override
        public boolean isAvailable() {
            return StringUtil.isNotEmpty(title) || StringUtil.isNotEmpty(content);
        }
    }
}
