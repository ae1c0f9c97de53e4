/*
 * Carries the outcome of one single-card request back to the chat: the id of the card row it
 * belongs to, the request status and the card itself. fetchSingleCard builds one for each reply or
 * error.
 */
package com.zalrevio.aiassist.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aiassist.config.AIAssistConstant.RequestStatus;

/**
 * The result of a single-card request for the card row messageId.
 */
public class DTOAIAssistCardInfoResponse extends DTOBaseModel {

    /**
     * The cardId that fetchSingleCard was given, used to find the row this result belongs to.
     */
    private final String messageId;
    private final RequestStatus status;
    private final DTOAIAssistCardInfo cardInfo;

    public DTOAIAssistCardInfoResponse(String messageId, RequestStatus status, DTOAIAssistCardInfo cardInfo) {
        this.messageId = messageId;
        this.status = status;
        this.cardInfo = cardInfo;
    }

    public String getMessageId() {
        return messageId;
    }

    public RequestStatus getStatus() {
        return status;
    }

    public DTOAIAssistCardInfo getCardInfo() {
        return cardInfo;
    }

    /**
     * A success always holds a valid card.
     */
    @Override
    public boolean isAvailable() {
        // A REQUEST_FAIL result with a null card still counts as available, so an error can reach
        // its row. For example, ("m1", REQUEST_FAIL, null) gives true, while a blank id or a null
        // status gives false.
        return StringUtil.isNotEmpty(messageId) && status != null
                && (status != RequestStatus.REQUEST_SUCCESS || DTOBaseModel.isValidate(cardInfo));
    }
}
