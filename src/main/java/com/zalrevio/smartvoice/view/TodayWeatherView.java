/*
 * Shows the "today" scene as a card of four lines: the title, the current weather, the day's
 * detail and a bottom line. bindTodayWeather fills the lines from one city. bindAroundAreaWeather
 * reuses it and then replaces the bottom line with the nearby cities.
 */
package com.zalrevio.smartvoice.view;

import android.content.Context;
import android.widget.TextView;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.smartvoice.bean.DTOAroundAreaTodayWeather;
import com.zalrevio.smartvoice.bean.DTOTodayWeather;

/**
 * The "today" scene: the weather now and the day's range, and for a nearby-cities broadcast the
 * cities around.
 */
public class TodayWeatherView extends SmartVoiceSceneCardView {

    private final TextView weatherView;
    private final TextView detailView;
    private final TextView aroundView;

    /**
     * The lines are created in this order below the title, which fixes the order they appear on
     * the card.
     */
    public TodayWeatherView(Context context) {
        super(context);
        weatherView = addLine(40, true);
        detailView = addLine(15, false);
        aroundView = addLine(15, false);
    }

    public void bindTodayWeather(DTOTodayWeather todayWeather, String date) {
        // When the data is invalid, the method returns at once and every line keeps the text it
        // already had.
        if (!DTOBaseModel.isValidate(todayWeather)) {
            return;
        }
        setLine(titleView, join(todayWeather.getAreaName(), formatDate(date)));
        setLine(weatherView, todayWeather.getTemp() + "° " + todayWeather.getWeather());
        // With night 12 and day 20 the detail reads "12~20℃", followed by the wind and then "空气"
        // plus the AQI. join skips the wind if it is empty and the AQI part if it is null.
        setLine(detailView, join(todayWeather.getNightTemp() + "~" + todayWeather.getDayTemp() + "℃",
                todayWeather.getWind(), todayWeather.getAqi() == null ? null : "空气" + todayWeather.getAqi()));
        // This is only the single-city text. bindAroundAreaWeather overwrites it.
        setLine(aroundView, todayWeather.getDescription());
    }

    public void bindAroundAreaWeather(DTOAroundAreaTodayWeather aroundAreaWeather, String date) {
        if (!DTOBaseModel.isValidate(aroundAreaWeather)) {
            return;
        }
        // An invalid weatherInfo leaves the upper lines unchanged, but the city list below is
        // still written.
        bindTodayWeather(aroundAreaWeather.getWeatherInfo(), date);
        StringBuilder around = new StringBuilder();
        if (aroundAreaWeather.getAroundAreaList() != null) {
            for (DTOTodayWeather city : aroundAreaWeather.getAroundAreaList()) {
                if (!DTOBaseModel.isValidate(city)) {
                    continue;
                }
                // A newline goes only between cities, never before the first one.
                if (around.length() > 0) {
                    around.append('\n');
                }
                around.append(city.getAreaName()).append(' ').append(city.getWeather()).append(' ')
                        .append(city.getNightTemp()).append('~').append(city.getDayTemp()).append('℃');
            }
        }
        // If no city is valid, the builder stays empty and the line is hidden.
        setLine(aroundView, around);
    }

    /**
     * Joins the non-empty parts with two spaces, so join("A", null, "B") gives "A  B". When every
     * part is empty the result is "", and setLine then hides the line.
     */
    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (text.length() > 0) {
                text.append("  ");
            }
            text.append(part);
        }
        return text.toString();
    }
}
