package com.melvinex.core.http.exception;

import java.io.IOException;

/**
 * The response envelope has a code and message but no data.
 */
public class IllegalApiFormatException extends IOException {

    public IllegalApiFormatException() {
        super("illegal api format");
    }
}
