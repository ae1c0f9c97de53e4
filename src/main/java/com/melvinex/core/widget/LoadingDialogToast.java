/*
 * Builds the loading box in code and shows it as a dialog fragment. The message travels in the
 * fragment's arguments, and createBinding turns it into a spinner-and-text panel. onCreateDialog
 * drops the title bar, and onStart makes the window itself invisible so only the panel shows.
 * Arguments must be set before the fragment is shown, since createBinding reads them when the
 * content is built.
 */
package com.melvinex.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;

/**
 * A toast-like loading box: a spinner above a short message on a dark rounded panel, in the
 * middle of the screen without dimming it. The caller dismisses it when the work is done.
 */
public class LoadingDialogToast extends BaseDialogFragment<ViewBinding> {

    private static final String KEY_MESSAGE = "message";

    /**
     * Package-private so subclass factories, such as the non-cancelable variant's newInstance,
     * build the same arguments.
     */
    static Bundle messageArgs(String message) {
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        return args;
    }

    @Override
    protected ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        Context context = inflater.getContext();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        // Sizes are in dp, converted for the screen's density: 20 dp padding, at least 120 dp
        // wide, 8 dp corners and a 36 dp spinner.
        int padding = DensityUtil.dp2px(context, 20);
        panel.setPadding(padding, padding, padding, padding);
        panel.setMinimumWidth(DensityUtil.dp2px(context, 120));
        GradientDrawable background = new GradientDrawable();
        // ARGB colour: alpha 0xCC, which is 204 of 255 or about 80 %, over black.
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtil.dp2px(context, 8));
        panel.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        panel.addView(progressBar, new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 36), DensityUtil.dp2px(context, 36)));

        // With no arguments, or a message that StringUtil.isNotEmpty rejects, no text view is
        // added and only the spinner shows.
        String message = getArguments() == null ? null : getArguments().getString(KEY_MESSAGE);
        if (StringUtil.isNotEmpty(message)) {
            TextView textView = new TextView(context);
            textView.setText(message);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(14);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtil.dp2px(context, 12);
            panel.addView(textView, params);
        }
        // ViewBinding has the single method getRoot, so this lambda serves as a binding rooted at
        // the panel.
        return () -> panel;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be requested before the dialog gets its content, which the fragment sets after this
        // method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // Done here because the dialog's window exists by onStart; the transparent background
            // leaves only the rounded panel visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
    }
}
