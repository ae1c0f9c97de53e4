/*
 * Builds a dialog's view tree in code: a vertical white rounded panel holding a hidden title, a
 * message, and a row with a hidden cancel button and a confirm button. Setters fill and style
 * these views and return this for chaining, and show and dismiss pass through to the wrapped
 * Dialog. Each button first dismisses the dialog and then calls its listener, if one is set, with
 * this wrapper.
 */
package com.zalrevio.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's confirm dialog: a title (the header), a message and a cancel and a confirm button.
 * The setters return the dialog, so it is built in one chain and then shown.
 */
public class WeatherDialog {

    public enum WeatherButtonStyle {
        /**
         * Each style holds a button background and text colour, parsed once from hex into colour
         * ints.
         */
        WEATHER_BUTTON_STYLE_BLUE("#2E7CF6", "#FFFFFF"),
        WEATHER_BUTTON_STYLE_BLUE_2("#E8F1FF", "#2E7CF6"),
        WEATHER_BUTTON_STYLE_GREY("#F2F3F5", "#333333");

        final int background;
        final int textColor;

        WeatherButtonStyle(String background, String textColor) {
            this.background = Color.parseColor(background);
            this.textColor = Color.parseColor(textColor);
        }
    }

    public interface OnButtonClickListener {
        void onClick(WeatherDialog dialog);
    }

    private final Dialog dialog;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView cancelButton;
    private final TextView confirmButton;
    private OnButtonClickListener onConfirmListener;
    private OnButtonClickListener onCancelListener;

    public WeatherDialog(Context context) {
        dialog = new Dialog(context);
        // This must come before setContentView, since the platform requires window features to be
        // requested before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(context, 20);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 12));
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setGravity(Gravity.CENTER);
        // The title stays hidden until setTitleText gets non-empty text.
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setPadding(0, dp(context, 12), 0, dp(context, 20));
        root.addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = createButton(context, WeatherButtonStyle.WEATHER_BUTTON_STYLE_GREY);
        // The cancel button stays hidden until setCancelButtonText gets non-empty text; while it
        // is gone, the confirm button takes the whole row.
        cancelButton.setVisibility(View.GONE);
        // Zero width with weight 1 lets both buttons share the row equally; the 12 dp right margin
        // spaces them apart.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, dp(context, 44), 1f);
        cancelParams.rightMargin = dp(context, 12);
        buttons.addView(cancelButton, cancelParams);
        confirmButton = createButton(context, WeatherButtonStyle.WEATHER_BUTTON_STYLE_BLUE);
        confirmButton.setText("确定");
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, dp(context, 44), 1f));
        root.addView(buttons);

        cancelButton.setOnClickListener(v -> {
            // The dialog is closed before the listener runs, so the listener sees it already
            // dismissed.
            dismiss();
            if (onCancelListener != null) {
                onCancelListener.onClick(this);
            }
        });
        confirmButton.setOnClickListener(v -> {
            dismiss();
            if (onConfirmListener != null) {
                onConfirmListener.onClick(this);
            }
        });

        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the panel's rounded corners show instead of the
            // window's own background around them.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static TextView createButton(Context context, WeatherButtonStyle style) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        applyStyle(button, style);
        return button;
    }

    private static void applyStyle(TextView button, WeatherButtonStyle style) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.background);
        // A 22 dp radius on a 44 dp tall button rounds the ends into half circles.
        background.setCornerRadius(dp(button.getContext(), 22));
        button.setBackground(background);
        button.setTextColor(style.textColor);
    }

    private static int dp(Context context, int value) {
        // Converts dp to pixels and truncates; for example, 22 dp at density 2.75 is 60.5, kept as
        // 60.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public WeatherDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        // Null or empty text hides the title, so its space collapses.
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public WeatherDialog setContentText(CharSequence content) {
        contentView.setText(content);
        return this;
    }

    public WeatherDialog setContentText(CharSequence content, int gravity) {
        setContentText(content);
        // Sets the text, then the gravity, for example Gravity.CENTER to centre the message.
        return setContentGravity(gravity);
    }

    public WeatherDialog setContentGravity(int gravity) {
        contentView.setGravity(gravity);
        return this;
    }

    public WeatherDialog setConfirmButtonText(CharSequence text, WeatherButtonStyle style) {
        confirmButton.setText(text);
        // A null style keeps the button's current look.
        if (style != null) {
            applyStyle(confirmButton, style);
        }
        return this;
    }

    public WeatherDialog setCancelButtonText(CharSequence text) {
        cancelButton.setText(text);
        cancelButton.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public WeatherDialog setOnConfirmListener(OnButtonClickListener listener) {
        onConfirmListener = listener;
        return this;
    }

    public WeatherDialog setOnCancelListener(OnButtonClickListener listener) {
        onCancelListener = listener;
        return this;
    }

    /** False keeps the dialog open on a tap outside it (and on back). */
    public WeatherDialog setCanceledOutside(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        return this;
    }

    /** False hides the title area. */
    public WeatherDialog setShowHeaderView(boolean show) {
        // This only hides the title; true leaves it as it is, and a later setTitleText with text
        // shows it again.
        if (!show) {
            titleView.setVisibility(View.GONE);
        }
        return this;
    }

    public WeatherDialog show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        // Checking isShowing lets the buttons and callers call dismiss more than once.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
