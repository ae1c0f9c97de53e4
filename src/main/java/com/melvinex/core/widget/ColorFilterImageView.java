package com.melvinex.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that darkens its image with a grey colour filter while it is pressed, so icon
 * buttons such as "back" show the touch without a pressed-state drawable.
 */
public class ColorFilterImageView extends AppCompatImageView {

    private static final int PRESSED_FILTER = 0x33000000;

    public ColorFilterImageView(Context context) {
        super(context);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            setColorFilter(PRESSED_FILTER);
        } else {
            clearColorFilter();
        }
    }
}
