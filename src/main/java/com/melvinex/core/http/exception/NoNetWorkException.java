package com.melvinex.core.http.exception;

import java.io.IOException;

/**
 * Thrown before a request is sent when the device has no usable network.
 */
public class NoNetWorkException extends IOException {

    public NoNetWorkException() {
        super("no network");
    }
}
