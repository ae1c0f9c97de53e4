package com.melvinex.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Shows and dismisses dialogs without crashing when their activity is already gone.
 */
public class DialogUtil {

    /**
     * Shows the dialog unless its activity is finishing or destroyed.
     */
    public static void show(Dialog dialog) {
        if (dialog == null || dialog.isShowing() || !AppContextHolder.isContextValid(dialog.getContext())) {
            return;
        }
        try {
            dialog.show();
        } catch (Exception e) {
            // the window token went away between the check and show()
            e.printStackTrace();
        }
    }

    public static void showDialog(Dialog dialog) {
        show(dialog);
    }

    /**
     * Shows the dialog fragment in the context's activity, which must be a FragmentActivity that
     * is still alive. After the activity saved its state the dialog is added without state loss
     * checks.
     */
    public static void show(Context context, DialogFragment dialog) {
        Activity activity = AppContextHolder.findActivity(context);
        if (dialog == null || !(activity instanceof FragmentActivity) || !AppContextHolder.isActivityAlive(activity)) {
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        String tag = dialog.getClass().getSimpleName();
        if (dialog.isAdded() || manager.findFragmentByTag(tag) == dialog) {
            return;
        }
        if (manager.isStateSaved()) {
            manager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        } else {
            dialog.show(manager, tag);
        }
    }

    public static void showDialog(Context context, DialogFragment dialog) {
        show(context, dialog);
    }

    public static void dismiss(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            // the dialog's window is already detached
            e.printStackTrace();
        }
    }

    public static void dismissDialog(Dialog dialog) {
        dismiss(dialog);
    }

    public static void dismiss(DialogFragment dialog) {
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
