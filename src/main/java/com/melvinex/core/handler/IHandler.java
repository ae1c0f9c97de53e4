package com.melvinex.core.handler;

import android.os.Message;

/**
 * Receives the messages of a {@link WeakHandler}.
 */
public interface IHandler {
    void handleMessage(Message message);
}
