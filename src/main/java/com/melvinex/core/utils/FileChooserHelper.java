package com.melvinex.core.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import java.lang.ref.WeakReference;

/**
 * Picks files for a web page's file input: opens the system picker from the attached activity
 * with request code {@link #REQUEST_CODE}, and hands the result from that activity's
 * onActivityResult back to the page.
 */
public class FileChooserHelper {

    private static final int REQUEST_CODE = 444;

    private static final FileChooserHelper INSTANCE = new FileChooserHelper();

    private WeakReference<Activity> activityRef;
    private ValueCallback<Uri[]> pendingCallback;

    public static FileChooserHelper getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        activityRef = activity == null ? null : new WeakReference<>(activity);
    }

    /**
     * Opens the picker for the MIME type, e.g. "image/*"; an empty type allows any file. The
     * callback always gets an answer: the picked files, or null when nothing can be picked.
     */
    public void openFileChooser(ValueCallback<Uri[]> callback, String acceptType, String capture) {
        if (pendingCallback != null) {
            // a page that asks again before the last picker answered gets nothing for the old ask
            pendingCallback.onReceiveValue(null);
        }
        pendingCallback = callback;
        Activity activity = activityRef == null ? null : activityRef.get();
        if (!AppContextHolder.isActivityAlive(activity)) {
            deliver(null);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(StringUtil.isEmpty(acceptType) ? "*/*" : acceptType);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            deliver(null);
        }
    }

    public void handleActivityResult(int resultCode, Intent data) {
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        deliver(uri == null ? null : new Uri[]{uri});
    }

    private void deliver(Uri[] result) {
        ValueCallback<Uri[]> callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onReceiveValue(result);
        }
    }
}
