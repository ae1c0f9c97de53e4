/*
 * Fades the whole text view, background included, to 60% opacity while pressed and back to full on
 * release, by hooking setPressed.
 */
package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button that dims while pressed.
 */
public class PressedTextView extends AppCompatTextView {

    private static final float PRESSED_ALPHA = 0.6f;

    public PressedTextView(Context context) {
        this(context, null);
    }

    public PressedTextView(Context context, AttributeSet attrs) {
        // Passing the theme's textViewStyle keeps the text styled like a plain TextView.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public PressedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? PRESSED_ALPHA : 1f);
    }
}
