/*
 * Carries the outcome of one list-card request back to the chat: the card row id, the request
 * status and the list card. fetchListCard builds one for each reply or error.
 */
package com.zalrevio.aiassist.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aiassist.config.AIAssistConstant.RequestStatus;

/**
 * The result of a list-card request for the card row messageId.
 */
public class DTOAIAssistCardListResponse extends DTOBaseModel {

    private final String messageId;
    private final RequestStatus status;
    /**
     * Null when the request ended in an error.
     */
    private final DTOAIAssistMultiple cardList;

    public DTOAIAssistCardListResponse(String messageId, RequestStatus status, DTOAIAssistMultiple cardList) {
        this.messageId = messageId;
        this.status = status;
        this.cardList = cardList;
    }

    public String getMessageId() {
        return messageId;
    }

    public RequestStatus getStatus() {
        return status;
    }

    public DTOAIAssistMultiple getCardList() {
        return cardList;
    }

    @Override
    public boolean isAvailable() {
        // Any non-success status passes with a null list, so failures still reach their row.
        // REQUEST_SUCCESS also needs a list that DTOBaseModel.isValidate accepts.
        return StringUtil.isNotEmpty(messageId) && status != null
                && (status != RequestStatus.REQUEST_SUCCESS || DTOBaseModel.isValidate(cardList));
    }
}
