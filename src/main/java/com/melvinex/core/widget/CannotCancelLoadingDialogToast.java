package com.melvinex.core.widget;

/**
 * The loading box without a way out for the user: back and outside taps do not close it.
 */
public class CannotCancelLoadingDialogToast extends LoadingDialogToast {

    public CannotCancelLoadingDialogToast() {
        setCancelable(false);
    }

    public static CannotCancelLoadingDialogToast newInstance(String message) {
        CannotCancelLoadingDialogToast dialog = new CannotCancelLoadingDialogToast();
        dialog.setArguments(messageArgs(message));
        return dialog;
    }
}
