/*
 * Copies text to the system clipboard in one call, and a null context is ignored.
 */
package com.melvinex.core.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Writes plain text to the system clipboard.
 */
public class ClipboardUtils {

    public static void copyText(Context context, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // The clip's label is "text"; null text becomes an empty clip rather than a failure.
            manager.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }
}
