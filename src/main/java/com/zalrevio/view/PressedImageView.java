/*
 * Dims only the image, not the background, whenever the view's drawable state changes, which
 * covers pressing, releasing and enabling.
 */
package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that dims while pressed (and while disabled).
 */
public class PressedImageView extends AppCompatImageView {

    private static final float PRESSED_ALPHA = 0.6f;

    public PressedImageView(Context context) {
        this(context, null);
    }

    public PressedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PressedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // 255 × 0.6 gives an image alpha of 153 while pressed or disabled; otherwise the image is
        // fully opaque.
        setImageAlpha(isPressed() || !isEnabled() ? (int) (255 * PRESSED_ALPHA) : 255);
    }
}
