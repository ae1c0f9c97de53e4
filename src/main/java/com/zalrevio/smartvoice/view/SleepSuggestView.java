/*
 * Shows the sleep scene as a card: a title, a line with the city, tonight's weather and
 * temperature, and the suggestion text. All of it comes from one bindSleepSuggest call.
 */
package com.zalrevio.smartvoice.view;

import android.content.Context;
import android.widget.TextView;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.smartvoice.bean.DTOSleepSuggest;

/**
 * The "sleep" scene of an evening broadcast: the night's weather and a suggestion for sleeping.
 */
public class SleepSuggestView extends SmartVoiceSceneCardView {

    private final TextView nightView;
    private final TextView suggestView;

    public SleepSuggestView(Context context) {
        super(context);
        nightView = addLine(17, false);
        suggestView = addLine(15, false);
    }

    public void bindSleepSuggest(DTOSleepSuggest sleepSuggest, AreaWeatherInfo weatherInfo, String date) {
        // A rejected model leaves the card's earlier text in place.
        if (!DTOBaseModel.isValidate(sleepSuggest)) {
            return;
        }
        // Falls back to a fixed title when the model has none.
        setLine(titleView, sleepSuggest.getTitle() == null ? "晚安" : sleepSuggest.getTitle());
        // The city prefix is empty without weather info, so the line then starts with "今夜".
        String city = weatherInfo == null ? "" : weatherInfo.getCityName() + " ";
        // E.g. city name X, night weather 小雨 and nightTemp 12 give "X 今夜小雨 12℃".
        setLine(nightView, city + "今夜" + sleepSuggest.getNightWeather() + " " + sleepSuggest.getNightTemp() + "℃");
        setLine(suggestView, sleepSuggest.getSuggest());
    }
}
