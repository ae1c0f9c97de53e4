package com.zalrevio.aiassist.bean;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer of the assistant. Each event of the chat stream carries the next piece of text in
 * content; the last event has finish set and may name a card (single or list), recommended
 * questions and the voice of the answer. The view model joins the events into one answer.
 */
public class DTOAIAssistChatAnswer extends DTOBaseModel {

    public static final String CARD_TYPE_SINGLE = "single";
    public static final String CARD_TYPE_LIST = "list";

    private String content;
    private boolean finish;
    private String contextId;
    private String metaData;
    private String cardType;
    private String cardDataType;
    private String weatherIndexType;
    private String cardListSceneName;
    private String voiceMp3;
    private String voiceMd5;
    private List<String> recommendQuestion;

    public DTOAIAssistChatAnswer() {
    }

    /**
     * A copy holding the text received so far.
     */
    public DTOAIAssistChatAnswer(DTOAIAssistChatAnswer other) {
        if (other == null) {
            return;
        }
        content = other.content;
        finish = other.finish;
        contextId = other.contextId;
        metaData = other.metaData;
        cardType = other.cardType;
        cardDataType = other.cardDataType;
        weatherIndexType = other.weatherIndexType;
        cardListSceneName = other.cardListSceneName;
        voiceMp3 = other.voiceMp3;
        voiceMd5 = other.voiceMd5;
        recommendQuestion = other.recommendQuestion == null ? null : new ArrayList<>(other.recommendQuestion);
    }

    /**
     * Adds the next event of the stream: its text is appended, the other fields it carries replace
     * the earlier ones.
     */
    public void append(DTOAIAssistChatAnswer next) {
        if (next == null) {
            return;
        }
        content = (content == null ? "" : content) + (next.content == null ? "" : next.content);
        finish = finish || next.finish;
        if (StringUtil.isNotEmpty(next.contextId)) {
            contextId = next.contextId;
        }
        if (StringUtil.isNotEmpty(next.metaData)) {
            metaData = next.metaData;
        }
        if (StringUtil.isNotEmpty(next.cardType)) {
            cardType = next.cardType;
            cardDataType = next.cardDataType;
            weatherIndexType = next.weatherIndexType;
            cardListSceneName = next.cardListSceneName;
        }
        if (StringUtil.isNotEmpty(next.voiceMp3)) {
            voiceMp3 = next.voiceMp3;
            voiceMd5 = next.voiceMd5;
        }
        if (next.recommendQuestion != null && !next.recommendQuestion.isEmpty()) {
            recommendQuestion = new ArrayList<>(next.recommendQuestion);
        }
    }

    public String getContent() {
        return content;
    }

    public boolean isFinish() {
        return finish;
    }

    public String getContextId() {
        return contextId;
    }

    public String getMetaData() {
        return metaData;
    }

    public String getCardType() {
        return cardType;
    }

    public boolean isSingleCardType() {
        return TextUtils.equals(CARD_TYPE_SINGLE, cardType);
    }

    public boolean isListCardType() {
        return TextUtils.equals(CARD_TYPE_LIST, cardType);
    }

    public boolean hasCard() {
        return isSingleCardType() || isListCardType();
    }

    public String getCardDataType() {
        return cardDataType;
    }

    public String getWeatherIndexType() {
        return weatherIndexType;
    }

    public String getCardListSceneName() {
        return cardListSceneName;
    }

    public String getVoiceMp3() {
        return voiceMp3;
    }

    public String getVoiceMd5() {
        return voiceMd5;
    }

    public List<String> getRecommendQuestion() {
        return recommendQuestion;
    }
}
