/*
 * Models one weather card of an assistant answer, where cardDataType decides both the message row
 * type and which nested block must be valid. getAssistMessageEntityType maps the type to a row
 * type, while isAvailable checks the precipitation block for minute-rain cards and the
 * daily-detail block for weather-index cards.
 */
package com.zalrevio.aiassist.bean;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.aiassist.msg.AssistMessageItem;
import com.zalrevio.data.remote.model.DTOClickConfig;

/**
 * One weather card of an answer (aiChatCardInfo): a minute-rain card or a weather-index card.
 */
public class DTOAIAssistCardInfo extends DTOBaseModel {

    public static final String CARD_TYPE_MINUTE_RAIN = "minuteRain";
    public static final String CARD_TYPE_WEATHER_INDEX = "weatherIndex";

    private String cardDataType;
    private String title;
    private String forecastContent;
    private DTOClickConfig clickEvent;
    private DTOAIAssistPrecipitation precipitation;
    private DTOAIAssistDailyDetailModule dailyDetailModule;

    public String getCardDataType() {
        return cardDataType;
    }

    public String getTitle() {
        return title;
    }

    public String getForecastContent() {
        return forecastContent;
    }

    public DTOClickConfig getClickEvent() {
        return clickEvent;
    }

    public DTOAIAssistPrecipitation getPrecipitation() {
        return precipitation;
    }

    public DTOAIAssistDailyDetailModule getDailyDetailModule() {
        return dailyDetailModule;
    }

    /**
     * The message row type this card is shown as; -1 (an empty row) for a card type the app does
     * not know.
     */
    public int getAssistMessageEntityType() {
        // TextUtils.equals accepts null, so a missing cardDataType falls through to TYPE_EMPTY
        // instead of throwing.
        if (TextUtils.equals(CARD_TYPE_MINUTE_RAIN, cardDataType)) {
            return AssistMessageItem.TYPE_CARD_MINUTE_RAIN;
        } else if (TextUtils.equals(CARD_TYPE_WEATHER_INDEX, cardDataType)) {
            return AssistMessageItem.TYPE_CARD_WEATHER_INDEX;
        }
        return AssistMessageItem.TYPE_EMPTY;
    }

    @Override
    public boolean isAvailable() {
        // Only the block matching the type is checked: a minuteRain card with a valid
        // dailyDetailModule but no valid precipitation is unavailable.
        if (TextUtils.equals(CARD_TYPE_MINUTE_RAIN, cardDataType)) {
            return DTOBaseModel.isValidate(precipitation);
        } else if (TextUtils.equals(CARD_TYPE_WEATHER_INDEX, cardDataType)) {
            return DTOBaseModel.isValidate(dailyDetailModule);
        }
        // An unknown or missing card type is never available, matching the empty row type above.
        return false;
    }
}
