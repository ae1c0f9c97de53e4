/*
 * Builds a rounded dark panel with a spinner and a message in code, shows it as a titleless
 * dialog, and keeps the dialog and its text view in static fields so updateProgress and dismiss
 * can reach them from anywhere. Each show dismisses the one before, and dismiss clears both
 * fields.
 */
package com.zalrevio.aireport.videobg;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ToastUtils;

/**
 * The dialog shown while the report's voice downloads: a message with the progress in percent.
 * Backing out of it cancels the report. One dialog at a time.
 */
public class VoiceLoadingDialog {

    /**
     * Static, so only one dialog exists across the app; null whenever nothing is shown.
     */
    private static Dialog dialog;
    private static TextView messageView;

    private VoiceLoadingDialog() {
    }

    /**
     * @param onCancel     run when the user backs out of the dialog
     * @param dimBackground whether the page behind is dimmed (when the report opens from another
     *                     page)
     */
    public static void show(Activity activity, String message, Runnable onCancel, boolean dimBackground) {
        // Replaces any dialog still on screen before building a new one.
        dismiss();
        // A finishing or destroyed activity gets no dialog, and the fields stay null from the
        // dismiss above.
        if (!AppContextHolder.isActivityAlive(activity)) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(20);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtil.dp2px(12));
        background.setColor(Color.parseColor("#CC000000"));
        content.setBackground(background);
        content.addView(new ProgressBar(activity));
        messageView = new TextView(activity);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        messageView.setText(message);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dp2px(10);
        content.addView(messageView, params);

        Dialog loading = new Dialog(activity);
        loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading.setContentView(content);
        // Touches outside don't close it; only going back cancels it, which runs onCancel.
        loading.setCanceledOnTouchOutside(false);
        // Runs on cancel only, not on dismiss(), so closing the dialog from code doesn't cancel
        // the report.
        loading.setOnCancelListener(d -> {
            if (onCancel != null) {
                onCancel.run();
            }
        });
        Window window = loading.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Dims the page behind by half when dimBackground is set, otherwise leaves it
            // undimmed.
            window.setDimAmount(dimBackground ? 0.5f : 0f);
        }
        dialog = loading;
        loading.show();
    }

    /**
     * @param progress 0 to 1
     */
    public static void updateProgress(float progress, String message) {
        if (dialog == null || messageView == null) {
            return;
        }
        // Clamps to 0..1 before scaling: 0.456 gives 46 and 1.3 gives 100, shown as the message
        // followed by " 46%".
        int percent = Math.round(Math.max(0f, Math.min(1f, progress)) * 100);
        messageView.setText(message + " " + percent + "%");
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismiss() {
        if (dialog != null) {
            // dismiss can throw when the window is already gone; the error is only printed.
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // Cleared even when dismissing threw, so a later updateProgress does nothing.
        dialog = null;
        messageView = null;
    }

    public static void dismissWithError(Activity activity) {
        dismiss();
        // The failure toast shows only while the activity is still alive.
        if (AppContextHolder.isActivityAlive(activity)) {
            ToastUtils.showToast("语音加载失败，请稍后重试");
        }
    }
}
