package com.zalrevio.midware.permission;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.talrelin.locate.flow.LocationDispatcher;

/**
 * Records when a location dialog was last shown; the location module reads it to show the
 * permission retention dialog at most once a day.
 */
public class PermissionDialogRecorder {

    public static void onDialogShown() {
        PrefsStore.getInstance().saveLong(LocationDispatcher.KEY_LAST_PERMISSION_DIALOG_TIME, System.currentTimeMillis());
    }
}
