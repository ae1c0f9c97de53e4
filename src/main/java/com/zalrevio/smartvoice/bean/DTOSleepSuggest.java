/*
 * Holds the sleep scene's data: a title, the night's weather and temperature, a suggestion text
 * and a background.
 */
package com.zalrevio.smartvoice.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.homepage.bganim.home.DTOHomeBg;

/**
 * The "sleep" scene of an evening broadcast: the night's weather and a sleep suggestion.
 */
public class DTOSleepSuggest extends DTOBaseModel {

    private String title;
    private String nightWeather;
    private int nightTemp;
    private String suggest;
    private DTOHomeBg background;

    public String getTitle() {
        return title;
    }

    public String getNightWeather() {
        return nightWeather;
    }

    public int getNightTemp() {
        return nightTemp;
    }

    public String getSuggest() {
        return suggest;
    }

    public DTOHomeBg getBackground() {
        return background;
    }

    @Override
    public boolean isAvailable() {
        // Only the suggestion text decides usability; the title, night weather and temperature may
        // be absent.
        return StringUtil.isNotEmpty(suggest);
    }
}
