package com.melvinex.core.http.exception;

import java.io.IOException;

/**
 * The response JSON has not the structure the API promises.
 */
public class InvalidJsonFormatException extends IOException {

    public InvalidJsonFormatException() {
        super("invalid json format");
    }
}
