package com.zalrevio.module.weather.fifteendays.dto;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * The day's ultraviolet level with its texts, and the sun's path: the words at the ends of the arc
 * (sunrise and sunset), whether the sun is up and its position along the arc from 0 to 1.
 */
public class DTOUltravioletInfo extends DTOBaseModel {

    private int level;
    private String title;
    private String description;
    private String descriptionLong;
    private String graphLeftWord;
    private String graphRightWord;
    private boolean haveSun;
    private float sunPosition;

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionLong() {
        return descriptionLong;
    }

    public String getGraphLeftWord() {
        return graphLeftWord;
    }

    public String getGraphRightWord() {
        return graphRightWord;
    }

    public boolean isHaveSun() {
        return haveSun;
    }

    public float getSunPosition() {
        return sunPosition;
    }
}
