package com.zalrevio.utils.callback;

/**
 * A callback without data (a dialog button was pressed).
 */
public interface EmptyCallback {
    void callback();
}
