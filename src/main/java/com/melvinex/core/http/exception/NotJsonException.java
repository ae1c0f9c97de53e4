package com.melvinex.core.http.exception;

import java.io.IOException;

/**
 * The response body that should be JSON is not JSON.
 */
public class NotJsonException extends IOException {

    public NotJsonException() {
        super("response is not json");
    }
}
