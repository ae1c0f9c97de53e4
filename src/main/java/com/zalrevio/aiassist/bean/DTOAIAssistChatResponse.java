package com.zalrevio.aiassist.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aiassist.config.AIAssistConstant.RequestStatus;

/**
 * What the view model tells the chat about one answer: its row id, the request state, the answer
 * so far and, on failure, the error message. fromInit marks the welcome answer.
 */
public class DTOAIAssistChatResponse extends DTOBaseModel {

    private final String answerId;
    private final RequestStatus status;
    private final boolean fromInit;
    private final DTOAIAssistChatAnswer answer;
    private final String errorMsg;

    public DTOAIAssistChatResponse(String answerId, RequestStatus status, boolean fromInit,
                                   DTOAIAssistChatAnswer answer, String errorMsg) {
        this.answerId = answerId;
        this.status = status;
        this.fromInit = fromInit;
        this.answer = answer;
        this.errorMsg = errorMsg;
    }

    public String getAnswerId() {
        return answerId;
    }

    public RequestStatus getStatus() {
        return status;
    }

    public boolean isFromInit() {
        return fromInit;
    }

    public DTOAIAssistChatAnswer getAnswer() {
        return answer;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(answerId) && status != null;
    }
}
