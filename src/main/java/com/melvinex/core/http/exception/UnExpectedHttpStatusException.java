package com.melvinex.core.http.exception;

import java.io.IOException;

/**
 * The server answered with an HTTP status the app does not accept.
 */
public class UnExpectedHttpStatusException extends IOException {

    private final int code;

    public UnExpectedHttpStatusException(int code) {
        super("unexpected http status " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
