package com.melvinex.repository.db.model;

import java.io.Serializable;

/**
 * One result of the city search: the text shown for it and whether it is an AOI (area of
 * interest) rather than an area.
 */
public class BaseSearchModel implements Serializable {

    private String displayedResult;
    private boolean aoi;

    public String getDisplayedResult() {
        return displayedResult;
    }

    public void setDisplayedResult(String displayedResult) {
        this.displayedResult = displayedResult;
    }

    public boolean isAoi() {
        return aoi;
    }

    public void setAoi(boolean aoi) {
        this.aoi = aoi;
    }
}
