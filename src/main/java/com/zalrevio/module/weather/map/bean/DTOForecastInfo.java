package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * The bloom forecast of a flower place. Each stage date is yyyy-MM-dd; its display text is the
 * date as the page shows it (for example "3月25日"). An empty date means the place has no such
 * stage.
 */
public class DTOForecastInfo extends DTOBaseModel {
    private String stateDesc;
    private String blossomDate;
    private String blossomDateDisplay;
    private String bestDate;
    private String bestDateDisplay;
    private String blossomFallDate;
    private String blossomFallDateDisplay;
    private String endDate;
    private String endDateDisplay;

    public String getStateDesc() {
        return stateDesc;
    }

    public String getBlossomDate() {
        return blossomDate;
    }

    public String getBlossomDateDisplay() {
        return blossomDateDisplay;
    }

    public String getBestDate() {
        return bestDate;
    }

    public String getBestDateDisplay() {
        return bestDateDisplay;
    }

    public String getBlossomFallDate() {
        return blossomFallDate;
    }

    public String getBlossomFallDateDisplay() {
        return blossomFallDateDisplay;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndDateDisplay() {
        return endDateDisplay;
    }
}
