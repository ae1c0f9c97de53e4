/*
 * Stores, in the shared preference store, the time of the last alias result the push SDK reported,
 * using one lazily created instance.
 */
package com.zalrevio.notification.push;

import android.content.Context;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.Trace;
import com.mobile2345.push.common.client.PushClientType;
import com.mobile2345.push.common.entity.MPushMessage;

/**
 * Results of the push SDK's alias operations: the time of the last result is kept.
 */
public class PushAliasHandler {

    private static final String LAST_ALIAS_RESULT_KEY = "push_last_alias_result_time_key";
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PushAliasHandler instance;

    public static PushAliasHandler getInstance() {
        // The outer check avoids the lock once created; the inner one stops two threads each
        // creating an instance.
        if (instance == null) {
            synchronized (PushAliasHandler.class) {
                if (instance == null) {
                    instance = new PushAliasHandler();
                }
            }
        }
        return instance;
    }

    public void onAliasResult(Context context, MPushMessage pushMessage, PushClientType clientType) {
        if (pushMessage == null) {
            return;
        }
        Trace.d("PushAliasHandler", "alias result from " + clientType);
        // Milliseconds since the epoch, overwritten on each non-null result; the message content
        // is not stored.
        PrefsStore.getInstance().saveLong(LAST_ALIAS_RESULT_KEY, System.currentTimeMillis());
    }
}
