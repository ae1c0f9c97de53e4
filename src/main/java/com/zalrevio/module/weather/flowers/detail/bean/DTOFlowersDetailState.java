package com.zalrevio.module.weather.flowers.detail.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * One stage of a flower place's bloom card: its picture, name (初开日, 盛开日, ...), its date
 * (yyyy-MM-dd) and the date as shown.
 */
public class DTOFlowersDetailState extends DTOBaseModel {
    private int img;
    private String desc;
    private String date;
    private String showDate;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }
}
