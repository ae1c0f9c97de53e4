package com.zalrevio.aiassist.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * An error of the speech recognition: its code and message.
 */
public class DTOAsrErrorResponse extends DTOBaseModel {

    private int errCode;
    private String errMsg;

    public DTOAsrErrorResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
