package com.zalrevio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.melvinex.core.utils.Trace;

/**
 * Registers the app's broadcast receivers; from Android 13 on they must say whether other apps may
 * send to them (the app's own receivers are not exported).
 */
public class ReceiverRegistrar {

    private static final String TAG = "ReceiverRegistrar";

    public static boolean register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (context == null || receiver == null || filter == null) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            return true;
        } catch (Exception e) {
            Trace.w(TAG, "receiver not registered: " + e);
            return false;
        }
    }
}
