/*
 * Requests the microphone permission for a fragment and delivers the outcome to a
 * RecordAudioPermissionCallback. requestPermission answers at once when the permission is already
 * held. It shows the hint dialog when an earlier request was made and the system no longer offers
 * a rationale. Otherwise it keeps the callback in a static field and asks the system. The fragment
 * must pass its permission result to handlePermissionResult, which hands it to that stored
 * callback. The callback and the dialog are static and shared by all callers, and release clears
 * both.
 */
package com.zalrevio.aiassist.utils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DialogUtil;
import com.zalrevio.aiassist.view.RecordAudioHintDialog;

/**
 * The microphone permission of the assistant. A first request asks the system. Once the user has
 * chosen "don't ask again", the system asks no more, so the hint dialog explains where to turn
 * the permission on and opens the app's settings.
 */
public class AIAssistPermissionUtils {

    /**
     * Only results carrying this code reach the stored callback in handlePermissionResult.
     */
    static final int REQUEST_CODE_RECORD_AUDIO = 0x4A51;
    private static final String ASKED_KEY = "ai_assist_record_audio_permission_asked";

    /**
     * Holds one request at a time; a second requestPermission before the result replaces it, so
     * the first callback is never called.
     */
    private static RecordAudioPermissionCallback pendingCallback;
    private static RecordAudioHintDialog hintDialog;

    private AIAssistPermissionUtils() {
    }

    public static boolean hasRecordAudioPermission() {
        return ContextCompat.checkSelfPermission(AppContextHolder.getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Fragment fragment, RecordAudioPermissionCallback callback) {
        if (fragment == null || callback == null) {
            return;
        }
        if (hasRecordAudioPermission()) {
            callback.onGranted();
            return;
        }
        // The rationale flag is false both before the first request and after "don't ask again",
        // so this saved flag tells the two cases apart.
        boolean askedBefore = PrefsStore.getInstance().getBoolean(ASKED_KEY, false);
        if (askedBefore && !fragment.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
            showHintDialog(fragment, callback);
            return;
        }
        // Stored before asking, because the result arrives later through the fragment and
        // handlePermissionResult looks it up here.
        pendingCallback = callback;
        PrefsStore.getInstance().saveBoolean(ASKED_KEY, true);
        fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_RECORD_AUDIO);
    }

    /**
     * Hands the system's answer to the callback of the request; answers to other requests are
     * ignored.
     */
    public static void handlePermissionResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_RECORD_AUDIO || pendingCallback == null) {
            return;
        }
        RecordAudioPermissionCallback callback = pendingCallback;
        // Cleared before the callback runs, so a repeated result is ignored and a request started
        // inside the callback keeps its own callback.
        pendingCallback = null;
        boolean granted = false;
        if (permissions != null && grantResults != null) {
            // Bounded by both arrays; empty arrays, or a list without RECORD_AUDIO, leave granted
            // false and count as a denial.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                    granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
        }
        if (granted) {
            callback.onGranted();
        } else {
            // A denial with no rationale offered means the system will not ask again; a null
            // fragment counts as not permanent.
            boolean permanently = fragment != null
                    && !fragment.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
            callback.onDenied(permanently);
        }
    }

    private static void showHintDialog(Fragment fragment, RecordAudioPermissionCallback callback) {
        // Without an activity nothing is shown and the callback is not called.
        if (fragment.getActivity() == null) {
            return;
        }
        RecordAudioHintDialog dialog = new RecordAudioHintDialog();
        dialog.setClickListener(new RecordAudioHintDialog.OnClickListener() {
            @Override
            public void onExactRecordAudio() {
                openAppSettings(fragment);
            }

            @Override
            public void onCancel() {
                // Cancelling reports a permanent denial; opening settings reports nothing, so the
                // caller must check hasRecordAudioPermission again later.
                callback.onDenied(true);
            }

            @Override
            public void onDismiss() {
                // Cleared here so release does not dismiss a dialog that is already closed.
                hintDialog = null;
            }
        });
        hintDialog = dialog;
        DialogUtil.showDialog(fragment.getActivity(), dialog);
    }

    private static void openAppSettings(Fragment fragment) {
        if (fragment.getContext() == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", fragment.getContext().getPackageName(), null));
        try {
            fragment.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops a pending request and closes the hint dialog; called when the assistant page goes.
     */
    public static void release() {
        pendingCallback = null;
        if (hintDialog != null) {
            DialogUtil.dismiss(hintDialog);
            hintDialog = null;
        }
    }
}
