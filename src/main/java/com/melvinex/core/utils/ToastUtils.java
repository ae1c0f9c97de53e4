/*
 * Displays toasts through one private show method that every text method routes to. Resource ids
 * are resolved through ResUtils, and calls without a context use AppContextHolder's context. show
 * drops the request when the context is null or the message is empty, and otherwise switches to
 * the application context. On the main thread it shows the toast at once; on any other thread it
 * posts the toast to a main-looper handler. The loading dialog is created through
 * CannotCancelLoadingDialogToast.newInstance.
 */
package com.melvinex.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.melvinex.core.widget.CannotCancelLoadingDialogToast;

/**
 * Shows toasts from any thread with the application context, and creates the loading dialog.
 * An empty message shows nothing.
 */
public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so a toast requested on a background thread
     * is shown on the main thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void show(String message) {
        show(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT);
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showToast(@StringRes int resId) {
        // The resolved string goes through the same empty check, so a resource that resolves to
        // empty text shows nothing.
        show(ResUtils.getString(resId));
    }

    public static void showToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showShort(String message) {
        show(message);
    }

    public static void showShort(@StringRes int resId) {
        show(ResUtils.getString(resId));
    }

    public static void showLong(String message) {
        // Only showLong uses LENGTH_LONG; every other text method shows a short toast.
        show(AppContextHolder.getContext(), message, Toast.LENGTH_LONG);
    }

    public static void showText(String message) {
        show(message);
    }

    public static void showToastText(String message) {
        show(message);
    }

    public static void showTextRes(@StringRes int resId) {
        show(ResUtils.getString(resId));
    }

    public static void showToastRes(@StringRes int resId) {
        show(ResUtils.getString(resId));
    }

    public static void showErrorToast(String message) {
        show(message);
    }

    public static void showFailToast(String message) {
        show(message);
    }

    public static void showSuccessToast(String message) {
        show(message);
    }

    /**
     * A loading dialog showing the message; the user cannot cancel it, the caller dismisses it.
     */
    public static CannotCancelLoadingDialogToast createLoadingDialog(String message) {
        return CannotCancelLoadingDialogToast.newInstance(message);
    }

    public static CannotCancelLoadingDialogToast createLoadingToast(String message) {
        return createLoadingDialog(message);
    }

    private static void show(Context context, String message, int duration) {
        if (context == null || StringUtil.isEmpty(message)) {
            return;
        }
        // The application context keeps the toast from holding on to an activity; the given
        // context is used only when getApplicationContext returns null.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, message, duration).show();
        } else {
            // The posted toast appears after this method has returned, using the message and
            // duration captured by the lambda.
            MAIN_HANDLER.post(() -> Toast.makeText(appContext, message, duration).show());
        }
    }
}
