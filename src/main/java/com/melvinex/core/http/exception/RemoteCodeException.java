package com.melvinex.core.http.exception;

import java.io.IOException;

/**
 * The server answered with an error code in the response envelope instead of data.
 */
public class RemoteCodeException extends IOException {

    private final int code;

    public RemoteCodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
