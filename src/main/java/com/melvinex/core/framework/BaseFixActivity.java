package com.melvinex.core.framework;

import android.content.res.TypedArray;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of translucent / floating activities. On Android 8.0 such an activity that asks for a fixed
 * orientation is killed with "Only fullscreen opaque activities can request orientation"; here the
 * request is skipped on that version instead.
 */
public class BaseFixActivity extends AppCompatActivity {

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    private boolean isTranslucentOrFloating() {
        TypedArray attributes = getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        try {
            return attributes.getBoolean(0, false) || attributes.getBoolean(1, false);
        } finally {
            attributes.recycle();
        }
    }
}
