package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * When a place is best to visit: the period as the page shows it and a short note.
 */
public class DTOBestViewInfo extends DTOBaseModel {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
