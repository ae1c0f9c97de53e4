package com.zalrevio.module.weather.fifteendays.dto;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.DTOClickConfig;

/**
 * The day's calendar card: lunar and solar dates, solar term, festival, what suits and what to
 * avoid, and what a tap on the card opens.
 */
public class DTODailyCalendar extends DTOBaseModel {

    private String lunar;
    private String solar;
    private String solarTerm;
    private String festival;
    private String suit;
    private String avoid;
    private DTOClickConfig clickEvent;

    public String getLunar() {
        return lunar;
    }

    public String getSolar() {
        return solar;
    }

    public String getSolarTerm() {
        return solarTerm;
    }

    public String getFestival() {
        return festival;
    }

    public String getSuit() {
        return suit;
    }

    public String getAvoid() {
        return avoid;
    }

    public DTOClickConfig getClickEvent() {
        return clickEvent;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(lunar) || !TextUtils.isEmpty(solar);
    }
}
