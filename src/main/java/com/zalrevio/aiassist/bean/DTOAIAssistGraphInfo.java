package com.zalrevio.aiassist.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.Objects;

/**
 * One point of an index curve of the assistant's weather-index card: its time (epoch seconds),
 * value and, for wind, the wind direction.
 */
public class DTOAIAssistGraphInfo extends DTOBaseModel {

    private int time;
    private float value;
    private String windDirect;

    public int getTime() {
        return time;
    }

    public float getValue() {
        return value;
    }

    public String getWindDirect() {
        return windDirect;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DTOAIAssistGraphInfo)) {
            return false;
        }
        DTOAIAssistGraphInfo that = (DTOAIAssistGraphInfo) o;
        return time == that.time && Float.compare(that.value, value) == 0 && Objects.equals(windDirect, that.windDirect);
    }

    @Override
    public int hashCode() {
        return Objects.hash(time, value, windDirect);
    }
}
