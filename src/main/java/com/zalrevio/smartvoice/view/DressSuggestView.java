/*
 * Shows the dress scene as a card with a title, the suggestion text and a line of city and date.
 * It also remembers the area id of its last successful bind. formatDate and the line helpers come
 * from SmartVoiceSceneCardView.
 */
package com.zalrevio.smartvoice.view;

import android.content.Context;
import android.widget.TextView;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.smartvoice.bean.DTODressSuggest;

/**
 * The "dress" scene: what to wear for the day.
 */
public class DressSuggestView extends SmartVoiceSceneCardView {

    private final TextView suggestView;
    private final TextView cityView;
    /**
     * Stays -1 until a valid suggestion is bound, because a rejected model returns before the id
     * is stored.
     */
    private int areaId = -1;

    public DressSuggestView(Context context) {
        super(context);
        suggestView = addLine(17, false);
        cityView = addLine(14, false);
    }

    public void bindDressSuggest(DTODressSuggest dressSuggest, AreaWeatherInfo weatherInfo, String date, int areaId) {
        if (!DTOBaseModel.isValidate(dressSuggest)) {
            return;
        }
        this.areaId = areaId;
        // Uses a fixed default title when the model has none.
        setLine(titleView, dressSuggest.getTitle() == null ? "穿衣建议" : dressSuggest.getTitle());
        setLine(suggestView, dressSuggest.getSuggest());
        // Without weather info only the formatted date is shown; otherwise the city name and a
        // space come before it.
        setLine(cityView, weatherInfo == null ? formatDate(date) : weatherInfo.getCityName() + " " + formatDate(date));
    }

    public int getAreaId() {
        return areaId;
    }
}
