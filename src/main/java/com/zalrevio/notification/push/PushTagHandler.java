/*
 * Stores, in the shared preference store, the time of the last tag result the push SDK reported,
 * through one lazily created instance; null results are ignored.
 */
package com.zalrevio.notification.push;

import android.content.Context;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.Trace;
import com.mobile2345.push.common.client.PushClientType;
import com.mobile2345.push.common.entity.MPushMessage;

/**
 * Results of the push SDK's tag operations: logged, and the time of the last result kept.
 */
public class PushTagHandler {

    private static final String LAST_TAG_RESULT_KEY = "push_last_tag_result_time_key";
    /**
     * volatile makes the double-checked creation in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile PushTagHandler instance;

    public static PushTagHandler getInstance() {
        // Checked without the lock first, then again inside it, so only one instance is ever
        // created.
        if (instance == null) {
            synchronized (PushTagHandler.class) {
                if (instance == null) {
                    instance = new PushTagHandler();
                }
            }
        }
        return instance;
    }

    public void onTagResult(Context context, MPushMessage pushMessage, PushClientType clientType) {
        if (pushMessage == null) {
            return;
        }
        Trace.d("PushTagHandler", "tag result from " + clientType);
        // Milliseconds since the epoch, overwritten on each result; the message itself and the
        // client type are not kept.
        PrefsStore.getInstance().saveLong(LAST_TAG_RESULT_KEY, System.currentTimeMillis());
    }
}
