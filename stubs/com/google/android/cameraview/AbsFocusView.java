// Stand-in for the cameraview fork's focus mark (com.google.android.cameraview.AbsFocusView): the
// view a CameraView shows where the user taps to focus.
package com.google.android.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class AbsFocusView extends View {

    public AbsFocusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The size of the preview the mark moves over.
     */
    public abstract void initFocusArea(int width, int height);

    public abstract void startFocus();

    /**
     * Centres the mark on this point of the preview.
     */
    public abstract void moveToPosition(float x, float y);

    public abstract void focusSuccess();

    public abstract void focusFailed();

    public abstract void resetToDefaultPosition();

    public abstract void hideFocusView();
}
