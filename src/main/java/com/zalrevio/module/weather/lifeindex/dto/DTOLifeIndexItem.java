package com.zalrevio.module.weather.lifeindex.dto;

import android.text.TextUtils;

import com.zalrevio.midware.advertise.DTOBaseAdModel;

/**
 * One life index or life service of an area (the weather's lifeIndex and lifeServices): its code
 * (which opens its detail page), name, level, advice, icon and card picture. One without a
 * code is opened like an ad, by its click type: a web page at linkurl, or a deep link.
 */
public class DTOLifeIndexItem extends DTOBaseAdModel {

    private String code;
    private String name;
    private String level;
    private String desc;
    private String icon;
    private String bgImg;
    private String linkurl;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    @Override
    public String getAdPosition() {
        return "home_life_index";
    }

    /**
     * Life indices come with the weather, from the app's own server.
     */
    @Override
    public String getAdSource() {
        return "server";
    }

    @Override
    public String getWebTitle() {
        return name;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(name);
    }
}
