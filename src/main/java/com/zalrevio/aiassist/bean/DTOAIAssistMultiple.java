package com.zalrevio.aiassist.bean;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.data.remote.model.DTOClickConfig;

import java.util.List;

/**
 * The list card of an answer (aiChatCardList): small weather and index cards shown two per row.
 */
public class DTOAIAssistMultiple extends DTOBaseModel {

    private String sceneName;
    private List<DTOAIAssistMultipleItem> cardList;

    public String getSceneName() {
        return sceneName;
    }

    public List<DTOAIAssistMultipleItem> getCardList() {
        return cardList;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(cardList);
    }

    /**
     * One small card. styleType "weather" shows a weather icon and a subtitle, "index" an index
     * card; itemType "replay" marks a card that only repeats what the answer said.
     */
    public static class DTOAIAssistMultipleItem extends DTOBaseModel {

        private String styleType;
        private String itemType;
        private String title;
        private String subTitle;
        private String weatherCode;
        private String bgImage;
        private String presetQuestion;
        private DTOClickConfig clickEvent;
        private String statisticName;

        public String getStyleType() {
            return styleType;
        }

        public boolean isWeatherType() {
            return TextUtils.equals("weather", styleType);
        }

        public boolean isReplayType() {
            return TextUtils.equals("replay", itemType);
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getWeatherCode() {
            return weatherCode;
        }

        public String getBgImage() {
            return bgImage;
        }

        public String getPresetQuestion() {
            return presetQuestion;
        }

        public DTOClickConfig getClickEvent() {
            return clickEvent;
        }

        public String getStatisticName() {
            return StringUtil.isNotEmpty(statisticName) ? statisticName : title;
        }

        @Override
        public boolean isAvailable() {
            return StringUtil.isNotEmpty(title);
        }
    }
}
