package com.zalrevio.smartvoice.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.ArrayList;

/**
 * The weather-map pictures a travel suggestion loops through, and the page the banner opens.
 */
public class DTOTravelMapInfo extends DTOBaseModel {

    private ArrayList<String> images;
    private String link;

    public ArrayList<String> getImages() {
        return images;
    }

    public String getLink() {
        return link;
    }
}
