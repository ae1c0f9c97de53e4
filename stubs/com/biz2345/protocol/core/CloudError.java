// Stand-in for the maker's ad SDK (com.biz2345.protocol.core.CloudError): why an ad load failed.
package com.biz2345.protocol.core;

public class CloudError {

    private final int code;
    private final String message;

    public CloudError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
