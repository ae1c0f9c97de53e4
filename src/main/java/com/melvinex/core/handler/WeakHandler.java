package com.melvinex.core.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its receiver weakly, so pending messages do not keep a
 * fragment or activity alive. Messages arriving after the receiver is gone are dropped.
 */
public class WeakHandler extends Handler {

    private final WeakReference<IHandler> receiverRef;

    public WeakHandler(IHandler receiver) {
        super(Looper.getMainLooper());
        this.receiverRef = new WeakReference<>(receiver);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler receiver = receiverRef.get();
        if (receiver != null) {
            receiver.handleMessage(msg);
        }
    }
}
