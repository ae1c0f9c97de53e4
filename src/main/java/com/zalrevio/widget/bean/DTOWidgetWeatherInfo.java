package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * One weather cell of a widget: the real-time weather, a day or an hour. timeText is the label the
 * cell shows ("昨天", "今天", "明天", "14:00"), tempText its temperature text ("25°", "18~27°").
 * hourType marks the sunrise and sunset hours, which have their own icons.
 */
public class DTOWidgetWeatherInfo extends DTOBaseModel {

    private String timeText;
    private String weather;
    private int weaIcon;
    private String tempText;
    private String hourType;
    private boolean isNight;
    private int aqi;
    /**
     * yyyy-MM-dd, set on the days of the lunar list.
     */
    private String day;
    private String lunar;

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getWeather() {
        return weather;
    }

    public int getWeaIcon() {
        return weaIcon;
    }

    public String getTempText() {
        return tempText;
    }

    public String getHourType() {
        return hourType;
    }

    public boolean isNight() {
        return isNight;
    }

    public int getAqi() {
        return aqi;
    }

    public String getDay() {
        return day;
    }

    public String getLunar() {
        return lunar;
    }

    /**
     * A cell needs a weather text or a temperature to be drawn; the day cells of the lunar list
     * also need their date.
     */
    @Override
    public boolean isAvailable() {
        return (StringUtil.isNotEmpty(weather) || StringUtil.isNotEmpty(tempText))
                && (StringUtil.isEmpty(lunar) || StringUtil.isNotEmpty(day));
    }
}
